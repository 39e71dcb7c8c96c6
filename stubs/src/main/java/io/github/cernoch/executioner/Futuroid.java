/*
 * Stand-in for the executioner library of the same name (see Call).
 */
package io.github.cernoch.executioner;

/**
 * The result of a submitted task. The task's own exception is thrown by {@link #get()} as it was
 * thrown, so a caller that submitted a {@link Call} catches what the call declares.
 */
public interface Futuroid<T> {

    T get() throws InterruptedException;
}
