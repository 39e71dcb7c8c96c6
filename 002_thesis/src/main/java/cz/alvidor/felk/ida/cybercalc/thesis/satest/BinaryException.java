/*
 * Abstract base for the exceptions a solver subprocess run can raise, built from either a wrapped
 * exception or a message.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

public abstract class BinaryException extends Exception {
    public BinaryException(Exception cause) {
        super(cause);
    }

    public BinaryException(String message) {
        super(message);
    }
}
