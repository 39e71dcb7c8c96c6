/*
 * Wraps an interruption of a solver run as a BinaryException.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

public class BinaryInterrupted extends BinaryException {

    /**
     * Kept typed so getCause returns InterruptedException directly, with no cast.
     */
    private final InterruptedException cause;

    @Override
    public InterruptedException getCause() {
        return cause;
    }

    public BinaryInterrupted(InterruptedException cause) {
        super(cause);
        this.cause = cause;
    }
}
