/*
 * Checks ParseCSV on literal lines: plain rows, space-padded cells and empty input, comparing
 * against Increment lists built with the chained setters.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class ParseCSVTest {

    @Test
    public void parseTwoLines()
            throws IOException {

        // Expected rows; CPU values are matched within the tolerance Increment.equals allows.
        List<Increment> expect = Arrays.asList(
                
                new Increment()
                    .setSize(1)
                    .setCPU(2.34)
                    .setRestarts(5)
                    .setConflicts(6)
                    .setDecisions(7)
                    .setPropagations(8),

                new Increment()
                    .setSize(2)
                    .setCPU(3.45)
                    .setRestarts(6)
                    .setConflicts(7)
                    .setDecisions(8)
                    .setPropagations(9)
        );

        // The header is capitalised differently from FIELD_NAMES, which still works because
        // columns map by position and the header line is skipped.
        List<Increment> actual = new ParseCSV(
                "Size;CPU;Restarts;Conflicts;Decisions;Propagations",
                "1;2.34;5;6;7;8",
                "2;3.45;6;7;8;9"
        ).call();

        Assert.assertEquals(expect, actual);
    }

    @Test
    public void spaceTolerant()
            throws IOException {

        List<Increment> expect = Arrays.asList(

                new Increment()
                    .setSize(1)
                    .setCPU(2.34)
                    .setRestarts(5)
                    .setConflicts(6)
                    .setDecisions(7)
                    .setPropagations(8)
        );

        // Leading spaces in both header and cells are removed by the Trim processors before the
        // numbers are parsed.
        List<Increment> actual = new ParseCSV(
                "  Size;  CPU;  Restarts;  Conflicts;  Decisions;  Propagations",
                "     1; 2.34;         5;          6;          7;             8"
        ).call();

        Assert.assertEquals(expect, actual);
    }

    @Test
    public void emptyInput()
            throws IOException {

        List<Increment> expect = Arrays.asList();

        // A single empty line yields no header, so call returns an empty list instead of throwing.
        List<Increment> actual = new ParseCSV(
                ""
        ).call();

        Assert.assertEquals(expect, actual);
    }
}
