/*
 * Reads semicolon-separated solver output into a list of Increment rows using Super CSV. Input is
 * either a stream, such as a process's stdout, or lines given directly, which are joined and
 * encoded as UTF-8. call skips the header line, then maps each row's columns by position onto
 * Increment fields through fixed names and parsing processors. It closes the input when done.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import io.github.cernoch.executioner.Call;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.supercsv.cellprocessor.ParseDouble;
import org.supercsv.cellprocessor.ParseInt;
import org.supercsv.cellprocessor.ParseLong;
import org.supercsv.cellprocessor.Trim;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvBeanReader;
import org.supercsv.prefs.CsvPreference;

public class ParseCSV implements Call<List<Increment>, IOException>  {

    private final InputStream in;

    public ParseCSV(InputStream input) {
        // Rejects a null stream at construction rather than failing later in call.
        Objects.requireNonNull(input);
        in = input;
    }

    /**
     * Each line gets a trailing newline, so ("a", "b") becomes "a\nb\n" before encoding.
     */
    public ParseCSV(String... lines) {
        final StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            builder.append(line).append("\n");
        }

        String input = new String(builder);
        Charset utf8 = Charset.forName("UTF-8");
        in = new ByteArrayInputStream(input.getBytes(utf8));
    }

    /**
     * Column order defines the mapping, so the header text in the input plays no part in which
     * field a value lands in.
     */
    private static final String[] FIELD_NAMES = new String[]{
        "size", "CPU", "restarts", "conflicts", "decisions", "propagations"};

    /**
     * One processor per column, in FIELD_NAMES order, trimming padding before parsing into the
     * type each Increment setter takes. A cell that does not parse makes the reader throw.
     */
    private static final CellProcessor[] PROCESSORS = new CellProcessor[]{
        new Trim(new ParseLong()),
        new Trim(new ParseDouble()),
        new Trim(new ParseInt()),
        new Trim(new ParseInt()),
        new Trim(new ParseLong()),
        new Trim(new ParseLong())};

    @Override
    public List<Increment> call() throws IOException {

        List<Increment> out = new ArrayList<>();

        // The stream is decoded with the platform default charset, and the Excel north-European
        // preference uses ';' as the delimiter.
        try (CsvBeanReader cbr = new CsvBeanReader(
                new BufferedReader(new InputStreamReader(in)),
                CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE)) {

            L.finest("Starting to read the CSV.");

            // Consumes the first line as the header. The result is null when there is nothing to
            // read, as for the empty-input case.
            String[] header = cbr.getHeader(true);

            if (header == null) {
                assert out.isEmpty();
                return out;
            }
            // Trimming here only tidies the logged header; the row mapping uses FIELD_NAMES.
            for (int i = 0; i < header.length; i++) {
                header[i] = header[i].trim();
            }

            L.log(Level.FINE, "Parsed the CSV header: {0}", Arrays.asList(header));

            Increment line;
            // read returns null at end of stream, which ends the loop with every remaining row
            // collected.
            while ((line = cbr.read(Increment.class, FIELD_NAMES, PROCESSORS)) != null) {
                L.log(Level.FINER, "Parsed a CSV row: {0}", line);
                out.add(line);
            }
        }

        L.finest("Finished reading CSV.");
        return out;
    }

    private static final Logger L =
            Logger.getLogger(ParseCSV.class.getName());
}
