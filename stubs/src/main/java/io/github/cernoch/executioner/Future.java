/*
 * Stand-in for the executioner library of the same name (see Call).
 */
package io.github.cernoch.executioner;

/**
 * The result of a task whose exception class E was given on submission.
 */
public interface Future<T, E extends Exception> extends Futurex<T> {

    /**
     * The CPU time in nanoseconds that the task's thread spent on it; valid once get() returned.
     */
    long cpuTime();
}
