/*
 * Stand-in for the matrixprint library of the same name, which is not to be fetched: a small
 * replacement on java.io with only the members that the project calls.
 */
package io.github.cernoch.matrixprint.io;

/**
 * Prints text piece by piece; write failures surface as {@link java.io.UncheckedIOException}.
 */
public interface Printer {

    Printer a(String text);

    /**
     * Ends the line.
     */
    Printer nl();

    void flush();
}
