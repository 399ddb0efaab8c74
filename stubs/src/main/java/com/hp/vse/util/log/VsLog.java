package com.hp.vse.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stands in for the platform's log. Every call is handed on to java.util.logging: messages at
 * FINE, debug text at FINER, method entry and exit at FINEST, exceptions at WARNING.
 */
public class VsLog {
    private final Logger logger;

    private VsLog(String name) {
        logger = Logger.getLogger(name);
    }

    public static VsLog getInstance(String name) {
        return new VsLog(name);
    }

    public static VsLog getInstance(Class<?> type) {
        return new VsLog(type.getName());
    }

    public void log(String message) {
        logger.fine(message);
    }

    public void debug(String message) {
        logger.finer(message);
    }

    public void exception(Throwable thrown) {
        exception(thrown, false);
    }

    /**
     * @param withStackTrace true to log the stack trace, false for the message only
     */
    public void exception(Throwable thrown, boolean withStackTrace) {
        if (withStackTrace) {
            logger.log(Level.WARNING, thrown.toString(), thrown);
        } else {
            logger.warning(thrown.toString());
        }
    }

    public void enter() {
        trace("enter");
    }

    public void exit() {
        trace("exit");
    }

    public void visit() {
        trace("visit");
    }

    /**
     * Logs the step with the class and method that called this log.
     */
    private void trace(String step) {
        if (logger.isLoggable(Level.FINEST)) {
            String caller = StackWalker.getInstance().walk(frames -> frames
                    .filter(f -> !f.getClassName().equals(VsLog.class.getName()))
                    .findFirst().map(f -> f.getClassName() + "." + f.getMethodName()).orElse(""));
            logger.finest(step + " " + caller);
        }
    }
}
