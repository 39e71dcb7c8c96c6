/*
 * Stand-in for the matrixprint library of the same name (see Printer).
 */
package io.github.cernoch.matrixprint.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

public class PrinterFromWriter implements Printer, Closeable {

    private final Writer writer;

    public PrinterFromWriter(Writer writer) {
        this.writer = writer;
    }

    @Override
    public Printer a(String text) {
        try {
            writer.write(text);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return this;
    }

    @Override
    public Printer nl() {
        return a("\n");
    }

    @Override
    public void flush() {
        try {
            writer.flush();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
