/*
 * Reads a constraint file and a cutting given on the command line, then for each q from zero up to
 * the number of positions minus one builds a Counter and calls getNumber until two answers in a
 * row agree. Each answer is printed as a semicolon-separated row: q, the iteration, the number,
 * and the milliseconds since that Counter was built. A header is printed once before the rows.
 * Read errors and format errors are each reported as a short message on standard error, and any
 * other failure prints its stack trace there.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import cz.alvidor.felk.ida.cybercalc.thesis.io.GeconParser;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Counter;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Collections;

public class CounterCLI {
    public static void main(String[] args) {

        if (args.length != 2) {
            System.err.println("Usage: java -cp ... " + CounterCLI.class.getName() + " CONSTRAINT_FILE GMK_CUTTING");
            return;
        }

        try (FileReader reader = new FileReader(args[0]);
             LineNumberReader lnr = new LineNumberReader(reader)) {

            GeconParser parser = new GeconParser(lnr);
            // The cutting string is parsed against the geometry the parser just read, so the
            // parser must be built first.
            Shape general = GeconParser.cutting(args[1], parser.geometry);

            System.out.println(String.format("%3s;%3s;%12s;%12s",
                    "SAG", "itr", "ind. keys", "time [ms]"));

            // Each pass builds a fresh Counter for the keys with exactly q depths same as general.
            for (int q = 0; q < parser.geometry.pos(); q++) {

                // The start time is taken before the constructor, so every printed time includes
                // building the Counter.
                long before = System.currentTimeMillis();

                Counter counter = new Counter(
                        parser.gecons, Collections.emptyList(),
                        general, parser.geometry.toArray(), q);

                // Starting at Long.MIN_VALUE makes the first comparison fail unless getNumber
                // itself returns that value, so each q normally gets at least two calls. The loop
                // stops as soon as two successive answers are equal.
                long curr = Long.MIN_VALUE;
                long last; int iter = 0;
                do {
                    iter++;
                    last = curr;
                    curr = counter.getNumber();

                    long after = System.currentTimeMillis();

                    System.out.println(String.format("%3d;%3d;%12d;%12d",
                            q, iter, curr, after - before));

                } while (last != curr);
            }

        } catch (IOException ex) {
            System.err.println("File '" + args[0] + "' can't be read.");
            System.err.println("Detail: " + ex.getMessage());
        } catch (GeconParser.FormatException ex) {
            System.err.println("File '" + args[0] + "' is not a valid constraint file or '"
                    + args[1] + "' is not a valid cutting.");
            System.err.println("Detail: " + ex.getMessage());
        } catch (Throwable ex) {
            System.err.println("Unexpected error.");
            ex.printStackTrace(System.err);
        }
    }
}
