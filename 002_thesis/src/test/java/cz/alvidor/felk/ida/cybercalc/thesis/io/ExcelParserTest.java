/*
 * Checks that ExcelParser.predefined loads named lock charts from the easy, medium and hard sets
 * into a Matrix. Each test checks the key and lock counts, and some also check single entries of
 * opens, whose first argument is a key index and second a lock index, as the counts show. The last
 * test expects FileNotFoundException for a name with no chart.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExcelParserTest {

    // easy

    @Test
    public void easyM103() throws IOException {

        // M103 is checked almost in full: keys 0 and 1 open every lock, keys 2 to 6 form a
        // staircase, and keys 7 to 12 each open a single lock.
        final Matrix mat = ExcelParser.predefined("easy/M103");

        assertEquals(13L, mat.keys());
        assertEquals(6L, mat.locks());

        assertTrue(mat.opens(0, 0));
        assertTrue(mat.opens(0, 1));
        assertTrue(mat.opens(0, 2));
        assertTrue(mat.opens(0, 3));
        assertTrue(mat.opens(0, 4));
        assertTrue(mat.opens(0, 5));
        // Key 1 has the same row as key 0, opening all six locks.
        assertTrue(mat.opens(1, 0));
        assertTrue(mat.opens(1, 1));
        assertTrue(mat.opens(1, 2));
        assertTrue(mat.opens(1, 3));
        assertTrue(mat.opens(1, 4));
        assertTrue(mat.opens(1, 5));
        // Key k for k from 2 to 6 opens locks k-1 through 5: key 2 misses only lock 0, while key 6
        // opens only lock 5.
        assertFalse(mat.opens(2, 0));
        assertTrue(mat.opens(2, 1));
        assertTrue(mat.opens(2, 2));
        assertTrue(mat.opens(2, 3));
        assertTrue(mat.opens(2, 4));
        assertTrue(mat.opens(2, 5));
        assertFalse(mat.opens(3, 0));
        assertFalse(mat.opens(3, 1));
        assertTrue(mat.opens(3, 2));
        assertTrue(mat.opens(3, 3));
        assertTrue(mat.opens(3, 4));
        assertTrue(mat.opens(3, 5));
        assertFalse(mat.opens(4, 0));
        assertFalse(mat.opens(4, 1));
        assertFalse(mat.opens(4, 2));
        assertTrue(mat.opens(4, 3));
        assertTrue(mat.opens(4, 4));
        assertTrue(mat.opens(4, 5));
        assertFalse(mat.opens(5, 0));
        assertFalse(mat.opens(5, 1));
        assertFalse(mat.opens(5, 2));
        assertFalse(mat.opens(5, 3));
        assertTrue(mat.opens(5, 4));
        assertTrue(mat.opens(5, 5));
        assertFalse(mat.opens(6, 0));
        assertFalse(mat.opens(6, 1));
        assertFalse(mat.opens(6, 2));
        assertFalse(mat.opens(6, 3));
        assertFalse(mat.opens(6, 4));
        assertTrue(mat.opens(6, 5));
        // For key 7 only locks 0 to 4 are checked: it opens lock 0 and none of locks 1 to 4.
        assertTrue(mat.opens(7, 0));
        assertFalse(mat.opens(7, 1));
        assertFalse(mat.opens(7, 2));
        assertFalse(mat.opens(7, 3));
        assertFalse(mat.opens(7, 4));
        // Key k for k from 8 to 12 opens only lock k-8 among all six locks, so key 12 opens only
        // lock 5.
        assertFalse(mat.opens(8, 0));
        assertTrue(mat.opens(8, 1));
        assertFalse(mat.opens(8, 2));
        assertFalse(mat.opens(8, 3));
        assertFalse(mat.opens(8, 4));
        assertFalse(mat.opens(8, 5));
        assertFalse(mat.opens(9, 0));
        assertFalse(mat.opens(9, 1));
        assertTrue(mat.opens(9, 2));
        assertFalse(mat.opens(9, 3));
        assertFalse(mat.opens(9, 4));
        assertFalse(mat.opens(9, 5));
        assertFalse(mat.opens(10, 0));
        assertFalse(mat.opens(10, 1));
        assertFalse(mat.opens(10, 2));
        assertTrue(mat.opens(10, 3));
        assertFalse(mat.opens(10, 4));
        assertFalse(mat.opens(10, 5));
        assertFalse(mat.opens(11, 0));
        assertFalse(mat.opens(11, 1));
        assertFalse(mat.opens(11, 2));
        assertFalse(mat.opens(11, 3));
        assertTrue(mat.opens(11, 4));
        assertFalse(mat.opens(11, 5));
        assertFalse(mat.opens(12, 0));
        assertFalse(mat.opens(12, 1));
        assertFalse(mat.opens(12, 2));
        assertFalse(mat.opens(12, 3));
        assertFalse(mat.opens(12, 4));
        assertTrue(mat.opens(12, 5));
    }

    @Test
    public void easyM108() throws IOException {

        // Most charts are checked only by size, which still catches a parser that drops or adds
        // rows or columns.
        final Matrix mat = ExcelParser.predefined("easy/M108");

        assertEquals(19L, mat.keys());
        assertEquals(19L, mat.locks());
    }

    @Test
    public void easyM109() throws IOException {

        final Matrix mat = ExcelParser.predefined("easy/M109");

        assertEquals(16L, mat.keys());
        assertEquals(9L, mat.locks());
    }

    @Test
    public void easyM111() throws IOException {

        final Matrix mat = ExcelParser.predefined("easy/M111");

        assertEquals(16L, mat.keys());
        assertEquals(10L, mat.locks());
    }

    @Test
    public void easyM112() throws IOException {

        final Matrix mat = ExcelParser.predefined("easy/M112");

        assertEquals(16L, mat.keys());
        assertEquals(13L, mat.locks());
    }

    @Test
    public void easyM201() throws IOException {

        final Matrix mat = ExcelParser.predefined("easy/M201");

        assertEquals(19L, mat.keys());
        assertEquals(9L, mat.locks());

        // Only keys 8 to 10 against locks 0 to 2 are sampled: key 10 opens lock 0, key 9 opens
        // lock 1, and none of the three opens lock 2.
        assertFalse(mat.opens(8, 0));
        assertFalse(mat.opens(9, 0));
        assertTrue(mat.opens(10, 0));
        assertFalse(mat.opens(8, 1));
        assertTrue(mat.opens(9, 1));
        assertFalse(mat.opens(10, 1));
        assertFalse(mat.opens(8, 2));
        assertFalse(mat.opens(9, 2));
        assertFalse(mat.opens(10, 2));

    }

    @Test
    public void easyM203() throws IOException {
        final Matrix mat = ExcelParser.predefined("easy/M203");

        assertEquals(22L, mat.keys());
        assertEquals(19L, mat.locks());
    }

    @Test
    public void easyM204() throws IOException {

        final Matrix mat = ExcelParser.predefined("easy/M204");

        assertEquals(7L, mat.keys());
        assertEquals(3L, mat.locks());

        // Lock 0 is opened by every one of the seven keys, while lock 2 is opened only by key 6.
        // Lock 1 is not checked.
        assertTrue(mat.opens(0, 0));
        assertTrue(mat.opens(1, 0));
        assertTrue(mat.opens(2, 0));
        assertTrue(mat.opens(3, 0));
        assertTrue(mat.opens(4, 0));
        assertTrue(mat.opens(5, 0));
        assertTrue(mat.opens(6, 0));

        assertFalse(mat.opens(0, 2));
        assertFalse(mat.opens(1, 2));
        assertFalse(mat.opens(2, 2));
        assertFalse(mat.opens(3, 2));
        assertFalse(mat.opens(4, 2));
        assertFalse(mat.opens(5, 2));
        assertTrue(mat.opens(6, 2));
    }

    @Test
    public void easyM209() throws IOException {

        final Matrix mat = ExcelParser.predefined("easy/M209");

        assertEquals(22L, mat.keys());
        assertEquals(16L, mat.locks());

        // Key 1 is checked against all 16 locks and opens exactly locks 0, 6 and 7.
        assertTrue(mat.opens(1, 0));
        assertFalse(mat.opens(1, 1));
        assertFalse(mat.opens(1, 2));
        assertFalse(mat.opens(1, 3));
        assertFalse(mat.opens(1, 4));
        assertFalse(mat.opens(1, 5));
        assertTrue(mat.opens(1, 6));
        assertTrue(mat.opens(1, 7));
        assertFalse(mat.opens(1, 8));
        assertFalse(mat.opens(1, 9));
        assertFalse(mat.opens(1, 10));
        assertFalse(mat.opens(1, 11));
        assertFalse(mat.opens(1, 12));
        assertFalse(mat.opens(1, 13));
        assertFalse(mat.opens(1, 14));
        assertFalse(mat.opens(1, 15));
    }

    // medium

    @Test
    public void mediumM101() throws IOException {
        // The medium charts are checked by size only; their key counts run from 28 to 41.
        final Matrix mat = ExcelParser.predefined("medium/M101");

        assertEquals(38L, mat.keys());
        assertEquals(30L, mat.locks());
    }

    @Test
    public void mediumM104() throws IOException {
        final Matrix mat = ExcelParser.predefined("medium/M104");

        assertEquals(32L, mat.keys());
        assertEquals(23L, mat.locks());
    }

    @Test
    public void mediumM106() throws IOException {
        final Matrix mat = ExcelParser.predefined("medium/M106");

        assertEquals(32L, mat.keys());
        assertEquals(30L, mat.locks());
    }

    @Test
    public void mediumM107() throws IOException {
        final Matrix mat = ExcelParser.predefined("medium/M107");

        assertEquals(36L, mat.keys());
        assertEquals(32L, mat.locks());
    }

    @Test
    public void mediumM202() throws IOException {
        final Matrix mat = ExcelParser.predefined("medium/M202");

        assertEquals(28L, mat.keys());
        assertEquals(19L, mat.locks());
    }

    @Test
    public void mediumM206() throws IOException {
        final Matrix mat = ExcelParser.predefined("medium/M206");

        assertEquals(36L, mat.keys());
        assertEquals(27L, mat.locks());
    }

    @Test
    public void mediumM208() throws IOException {
        final Matrix mat = ExcelParser.predefined("medium/M208");

        assertEquals(41L, mat.keys());
        assertEquals(34L, mat.locks());
    }

    // hard

    @Test
    public void hardM100() throws IOException {
        // The hard charts are checked by size only, with M102 the largest in this class at 73 keys
        // and 60 locks.
        final Matrix mat = ExcelParser.predefined("hard/M100");

        assertEquals(41L, mat.keys());
        assertEquals(28L, mat.locks());
    }

    @Test
    public void hardM102() throws IOException {
        final Matrix mat = ExcelParser.predefined("hard/M102");

        assertEquals(73L, mat.keys());
        assertEquals(60L, mat.locks());
    }

    @Test
    public void hardM200() throws IOException {
        final Matrix mat = ExcelParser.predefined("hard/M200");

        assertEquals(32L, mat.keys());
        assertEquals(29L, mat.locks());
    }

    @Test
    public void hardM205() throws IOException {
        final Matrix mat = ExcelParser.predefined("hard/M205");

        assertEquals(39L, mat.keys());
        assertEquals(33L, mat.locks());
    }

    /**
     * The test passes only if predefined throws FileNotFoundException or a subclass of it for the
     * name "xxx". Any other IOException, or a normal return, makes it fail.
     */
    @Test(expected = FileNotFoundException.class)
    public void throwsExceptionOnNonExistentFile() throws IOException {
        ExcelParser.predefined("xxx");
    }
}
