/*
 * Stand-in for the executioner library of the same name, which is not to be fetched: a small
 * replacement on java.util.concurrent with only the members that the project calls.
 */
package io.github.cernoch.executioner;

import java.util.concurrent.Callable;

/**
 * A task that declares the one checked exception it may throw.
 */
@FunctionalInterface
public interface Call<T, E extends Exception> extends Callable<T> {

    @Override
    T call() throws E;
}
