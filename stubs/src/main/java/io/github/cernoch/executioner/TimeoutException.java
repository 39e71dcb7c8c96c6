/*
 * Stand-in for the executioner library of the same name (see Call).
 */
package io.github.cernoch.executioner;

public class TimeoutException extends Exception {

    public final long timeout;

    public TimeoutException(long timeout) {
        super("Timed out after " + timeout + " ms.");
        this.timeout = timeout;
    }
}
