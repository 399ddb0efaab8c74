package com.hp.vse.exception;

/**
 * Stands in for the platform's data collection failure. The code tells what went wrong; the
 * callers switch on 2 (attribute missing), 4 (timed out or data not initialized), 6 (no
 * permission), 7 (no communication), 10, 11 and 12 (package moved, lost, not running). An
 * exception made from a cause has the code {@link #NO_CODE}, which none of them match.
 */
public class VsCollectionException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final int NO_CODE = -1;

    private final int collectionErr;

    public VsCollectionException(int collectionErr) {
        super("Collection error " + collectionErr);
        this.collectionErr = collectionErr;
    }

    public VsCollectionException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.collectionErr = NO_CODE;
    }

    public int getCollectionErr() {
        return collectionErr;
    }
}
