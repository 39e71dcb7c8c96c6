/*
 * Stand-in for the executioner library of the same name (see Call).
 */
package io.github.cernoch.executioner;

public interface Futurex<T> extends Futuroid<T> {

    /**
     * Waits at most the given number of milliseconds.
     */
    T get(long timeout) throws InterruptedException, TimeoutException;

    /**
     * Interrupts the task if it runs.
     */
    void cancel();
}
