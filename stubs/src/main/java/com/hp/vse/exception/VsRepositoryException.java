package com.hp.vse.exception;

/**
 * Stands in for the platform's repository failure: a code and the detail it concerns.
 */
public class VsRepositoryException extends Exception {
    private static final long serialVersionUID = 1L;

    public VsRepositoryException(int code, String detail) {
        super("Repository error " + code + ": " + detail);
    }
}
