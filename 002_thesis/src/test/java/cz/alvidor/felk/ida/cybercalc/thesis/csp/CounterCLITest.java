/*
 * Writes a constraint file, runs the counting CLI on it and captures its standard output. The test
 * then checks the counts that the level rows report for one general key.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.csp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CounterCLITest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Two positions of three depths, general 00, keys with depth 1 at position 0 excluded. Same as
     * general nowhere: 11, 12, 21, 22, less 11 and 12, gives 2. At exactly one position: 01, 02,
     * 10, 20, less 10, gives 3.
     */
    @Test
    public void countsEachSameAsGeneralLevel() throws Exception {
        File constraints = folder.newFile("constraints.txt");
        Files.write(constraints.toPath(), Arrays.asList("33", "K:0:1"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Output is captured as UTF-8, matching how the bytes are decoded below.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            CounterCLI.main(new String[]{constraints.getPath(), "00"});
        } finally {
            // Restoring System.out in finally keeps later tests printing to the console even if
            // main throws.
            System.setOut(out);
        }

        // Splitting on a newline alone expects the CLI to end its lines with \n.
        String[] lines = new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("\n");
        // The output has five lines, and the level rows sit at indices 2 and 4.
        Assert.assertEquals(5, lines.length);
        // The row for level 0 must show 2 and a count of 2; its last field is matched only as some
        // number.
        Assert.assertTrue(lines[2].matches("  0;  2;\\s+2;\\s+\\d+"));
        // The row for level 1 must show a count of 3.
        Assert.assertTrue(lines[4].matches("  1;  2;\\s+3;\\s+\\d+"));
    }
}
