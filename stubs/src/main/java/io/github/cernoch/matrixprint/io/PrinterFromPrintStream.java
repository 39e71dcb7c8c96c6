/*
 * Stand-in for the matrixprint library of the same name (see Printer).
 */
package io.github.cernoch.matrixprint.io;

import java.io.PrintStream;

public class PrinterFromPrintStream implements Printer {

    private final PrintStream stream;

    public PrinterFromPrintStream(PrintStream stream) {
        this.stream = stream;
    }

    @Override
    public Printer a(String text) {
        stream.print(text);
        return this;
    }

    @Override
    public Printer nl() {
        stream.println();
        return this;
    }

    @Override
    public void flush() {
        stream.flush();
    }
}
