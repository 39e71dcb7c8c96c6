/*
 * Checks how TxtLockChartParser.parse reads a chart given as text rows. Each row becomes one lock
 * and each character one key column, with '*' meaning the key opens that lock and '.' that it does
 * not.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;

import org.junit.Assert;
import org.junit.Test;

public class TxtLockChartParserTest {

    @Test public void
    parseSimpleDiagonalLockChart() {

        Matrix mat = TxtLockChartParser.parse(
                "**..",
                "*.*.",
                "*..*"
        );

        Assert.assertEquals(4, mat.keys());
        Assert.assertEquals(3, mat.locks());
        // opens takes (key, lock): key 0 has '*' in every row, and key k for k ≥ 1 opens only lock
        // k−1, at row k−1, column k.
        Assert.assertTrue (mat.opens(0, 0));
        Assert.assertTrue (mat.opens(0, 1));
        Assert.assertTrue (mat.opens(0, 2));
        Assert.assertTrue (mat.opens(1, 0));
        Assert.assertTrue (mat.opens(2, 1));
        Assert.assertTrue (mat.opens(3, 2));
        Assert.assertFalse(mat.opens(2, 0));
        Assert.assertFalse(mat.opens(3, 0));
        Assert.assertFalse(mat.opens(1, 1));
        Assert.assertFalse(mat.opens(3, 1));
        Assert.assertFalse(mat.opens(1, 2));
        Assert.assertFalse(mat.opens(2, 2));
    }

    @Test public void
    fullLockChart() {
        Matrix mat = TxtLockChartParser.parse(
                "**",
                "**"
        );

        Assert.assertEquals(2, mat.keys());
        Assert.assertEquals(2, mat.locks());
    }

    @Test public void
    emptyLockChart() {
        Matrix mat = TxtLockChartParser.parse(
                "..",
                ".."
        );

        // A chart with no '*' still takes its size from the row count and row length.
        Assert.assertEquals(2, mat.keys());
        Assert.assertEquals(2, mat.locks());
    }

    @Test public void
    emptyLinesAtTheEndDoNotAddLocks() {
        Matrix mat = TxtLockChartParser.parse(
                "**..",
                "*.*.",
                "*..*",
                "",
                ""
        );

        // Trailing blank rows are dropped rather than read as locks that no key opens.
        Assert.assertEquals(4, mat.keys());
        Assert.assertEquals(3, mat.locks());
    }
}
