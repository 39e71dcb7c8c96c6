/*
 * Wraps an I/O failure of a solver run as a BinaryException.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import java.io.IOException;

public class BinaryIOException extends BinaryException {

    /**
     * Kept in its own typed field so getCause can return IOException without callers casting.
     */
    private final IOException cause;

    @Override
    public IOException getCause() {
        return cause;
    }

    public BinaryIOException(IOException cause) {
        super(cause);
        this.cause = cause;
    }
}
