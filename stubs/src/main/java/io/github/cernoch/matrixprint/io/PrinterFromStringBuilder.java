/*
 * Stand-in for the matrixprint library of the same name (see Printer).
 */
package io.github.cernoch.matrixprint.io;

public class PrinterFromStringBuilder implements Printer {

    private final StringBuilder builder;

    public PrinterFromStringBuilder(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public Printer a(String text) {
        builder.append(text);
        return this;
    }

    @Override
    public Printer nl() {
        return a("\n");
    }

    @Override
    public void flush() {
    }

    /**
     * The text printed so far.
     */
    @Override
    public String toString() {
        return builder.toString();
    }
}
