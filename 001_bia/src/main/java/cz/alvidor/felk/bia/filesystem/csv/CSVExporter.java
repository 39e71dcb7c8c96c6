/*
 * Base for semicolon-separated UTF-8 exporters: the constructor wraps the stream and immediately
 * writes the subclass header, and after that each export call appends one row built from column
 * and newline calls.
 */
package cz.alvidor.felk.bia.filesystem.csv;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public abstract class CSVExporter<R> implements AutoCloseable {

    private static final String DELIMITER = ";";
    private final BufferedWriter output;

    public CSVExporter(OutputStream output) throws IOException {
        this.output = new BufferedWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));
        header();
    }

    /**
     * The delimiter follows every value, so each line ends with a trailing semicolon; values are
     * not quoted or escaped here.
     */
    protected void column(String value) throws IOException {
        this.output.write(value);
        this.output.write(DELIMITER);
    }

    protected void newline() throws IOException {
        this.output.write(System.lineSeparator());
    }

    @Override
    public void close() throws IOException {
        if (this.output == null) {
            return;
        }
        this.output.close();
    }

    protected abstract void header() throws IOException;

    public abstract void export(R row) throws IOException;
}
