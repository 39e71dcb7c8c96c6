/*
 * Tests that LinePlot writes a gnuplot script (.plt) and a step-line data file (.dat) into a
 * folder, checking every data line and selected pieces of the script text. The second test checks
 * that both files keep a decimal point when the default locale uses a comma.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.io;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LinePlotTest {

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards, so the tests never
     * see each other's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One line of two points becomes a step line in the .dat file, and the script plots it with
     * axes rounded up (time to a decade, size with headroom) and its first, best and last points.
     */
    @Test
    public void writesScriptAndStepData() throws Exception {
        // This subfolder is never created by the test, so the test passes only if LinePlot creates
        // it.
        File dir = new File(folder.getRoot(), "plots");
        new LinePlot(dir.toPath(), "run", Arrays.asList(
                new LinePlot.Dataline("Lawer", "red", Arrays.asList(
                        new LinePlot.Datapoint(80, 1.0), new LinePlot.Datapoint(50, 2.0))),
                new LinePlot.Dataline("empty", "blue", Collections.emptyList())))
                .title("T").call();

        // The two points give three lines. Size 80 is held from 1.0 until 2.0, where it drops to
        // 50, which draws a step. Two blank lines then end the block. The empty dataline adds no
        // lines.
        Assert.assertEquals(Arrays.asList(
                "   1.00000        80", "   2.00000        80", "   2.00000        50", "", ""),
                Files.readAllLines(new File(dir, "run.dat").toPath()));

        String plot = new String(Files.readAllBytes(new File(dir, "run.plt").toPath()), "UTF-8");
        Assert.assertTrue(plot.contains("set output \"run.pdf\"\n"));
        // The largest time is 2.0, and rounding it up to a decade gives 10.
        Assert.assertTrue(plot.contains("set xrange [:10.00000]\n"));
        // The largest size is 80, and adding headroom gives 90.
        Assert.assertTrue(plot.contains("set yrange [0:90]\n"));
        Assert.assertTrue(plot.contains("set title 'T'\n"));
        Assert.assertTrue(plot.contains("plot 'run.dat' index 0 u 1:2 with lines lt 2 lc rgb 'red' lw 1 title 'Lawer'"));
        Assert.assertTrue(plot.contains("\"< echo    1.00000        80\" with points lt 2"));
        // The point (2.0, 50) has the smallest size and is also the last point.
        Assert.assertTrue(plot.contains("\"< echo    2.00000        50\" with points lt 4"));
        // Block index 1 would belong to the empty dataline, so that dataline gets no plot command.
        Assert.assertFalse(plot.contains("index 1"));
    }

    /**
     * Gnuplot reads a decimal point whatever the default locale says.
     */
    @Test
    public void writesDecimalPointsUnderACommaLocale() throws Exception {
        // The default locale is restored in finally, so later tests in the same JVM keep their
        // locale even if call() throws.
        final Locale before = Locale.getDefault();
        // Default-locale formatting under GERMANY would write 1.5 as "1,50000".
        Locale.setDefault(Locale.GERMANY);
        try {
            new LinePlot(folder.getRoot().toPath(), "de", Collections.singletonList(new LinePlot.Dataline(
                    "Lawer", "red", Collections.singletonList(new LinePlot.Datapoint(80, 1.5))))).call();
        } finally {
            Locale.setDefault(before);
        }
        Assert.assertEquals("   1.50000        80", Files.readAllLines(new File(folder.getRoot(), "de.dat").toPath()).get(0));
        String plot = new String(Files.readAllBytes(new File(folder.getRoot(), "de.plt").toPath()), "UTF-8");
        // The xrange bound is a formatted number as well, and it is 10 here because the largest
        // time, 1.5, rounds up to 10.
        Assert.assertTrue(plot.contains("set xrange [:10.00000]\n"));
    }
}
