/*
 * Exercises NautyBridge by generating dreadnaut input for small hand-built key shapes, for every
 * shape of small position and depth counts, and for shape lists loaded from text resources,
 * writing to a string buffer or to files. Only headerCountsEveryLock asserts on the output; the
 * others log the text or the edge counts.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.nauty;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;
import cz.alvidor.felk.ida.cybercalc.thesis.math.Combinatorics;

import io.github.cernoch.matrixprint.io.PrinterFromStringBuilder;
import io.github.cernoch.matrixprint.io.PrinterFromWriter;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class NautyBridgeTest {

    @Test
    public void debuggingTest() {

        int p = 3;

        // Three positions at two depths; each shape has a single 1 at a different position, and 2
        // masters give C(4,2) = 6 locks, so the header says n=9.
        int d = 2;
        Shape a = new Shape(new int[]{0,0,1}, d);
        Shape b = new Shape(new int[]{0,1,0}, d);
        Shape c = new Shape(new int[]{1,0,0}, d);

        StringBuilder sb = new StringBuilder();
        new NautyBridge(
                p, d, 2, Arrays.asList(a, b, c),
                new PrinterFromStringBuilder(sb).a("Nauty output:").nl()
        ).call();
        L.info(sb.toString());
    }

    /**
     * Three shapes with 3 masters give C(5, 3) = 10 locks, numbered 4 to 13 after the keys.
     */
    @Test
    public void headerCountsEveryLock() {
        StringBuilder sb = new StringBuilder();
        new NautyBridge(3, 2, 3, Arrays.asList(new Shape(new int[]{0,0,1}, 2),
                new Shape(new int[]{0,1,0}, 2), new Shape(new int[]{1,0,0}, 2)),
                new PrinterFromStringBuilder(sb)).call();
        // The header is on the first line, and lock 13 is on the second-to-last line because split
        // drops the trailing empty string after the closing x line.
        String[] lines = sb.toString().split("\n");
        Assert.assertTrue(lines[0].startsWith("As $=1 n=13 "));
        Assert.assertTrue(lines[lines.length - 2].startsWith("13:"));
    }

    @Test @Ignore("takes too much time")
    public void normality() throws IOException {

        List<Shape> shapes = new ArrayList<>();

        for (int p = 1; p <= 5; p++) {
            for (int d = 2; d <= 5; d++) {

                shapes.clear();
                // Builds d^p shapes, one per s from d^p down to 1; at p = 5 and d = 5 that is 3125
                // shapes, so Combinator walks 3125^2 = 9765625 pairs and the header counts
                // C(3126,2) = 4884375 locks, which is why the test is ignored.
                for(int s = Combinatorics.power(d, p); s > 0; s--) {
                    shapes.add(new Shape(s, d, p));
                }

                // The name joins p and d without a separator, for example normality52.dre, and the
                // file goes in the working directory.
                String file = "normality"+p+d+".dre";
                try (PrinterFromWriter pfw =
                             new PrinterFromWriter(new FileWriter(file))) {

                    NautyBridge nb = new NautyBridge(shapes.get(0).pos(), d, 2, shapes, pfw);
                    int edges = nb.call();
                    L.fine(String.format("%20s %d", file, edges));
                }
            }
        }
    }

    @Test
    public void fab300and3000() throws IOException {

        for (String s : Arrays.asList("FAB300-01", "FAB300-02", "FAB300-03", "FAB300-10", "FAB300-14", "FAB300-16", "FAB300-17", "FAB300-19", "FAB300-20")) {
            for (String t : Arrays.asList("C")) {
                List<Shape> shapes = load(s+t, 9);

                Path dir = Paths.get("target", "nauty");
                Files.createDirectories(dir);
                Path file = dir.resolve(s+t+".dre");

                try (PrinterFromWriter pfw = new PrinterFromWriter(new FileWriter(file.toFile()))) {
                    // The position count is read from the first shape, so every loaded shape must
                    // have that many positions and the list must not be empty.
                    NautyBridge nb = new NautyBridge(shapes.get(0).pos(), 9, 2, shapes, pfw);
                    int edges = nb.call();
                    L.fine(String.format("%20s %d", file, edges));
                }
            }
        }
    }



    /**
     * Loads the key shapes from a text resource in this package, one shape per line.
     */
    private List<Shape> load(String file, int depths) throws IOException {
        List<Shape> out = new ArrayList<>();
        // The path is built from the package, e.g.
        // cz/alvidor/felk/ida/cybercalc/thesis/nauty/FAB300-01C.txt.
        file = getClass().getPackage().getName().replace(".", "/") + "/" + file + ".txt";
        // getResourceAsStream returns null when the resource is absent, so the file must be on the
        // classpath under this package path.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(file)))) {
            for (String line; (line = r.readLine()) != null; ) {
                out.add(new Shape(line, depths));
            }
        }
        return out;
    }

    private static final Logger L = Logger.getLogger(NautyBridgeTest.class.getName());
}
