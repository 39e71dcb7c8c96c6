/*
 * Checks that the histogram counts diameters into bins of width 50, with values at or above the
 * last bin's start collected in that bin.
 */
package cz.alvidor.felk.bia.histogram;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class RicordiHistogramTest {

    @Test
    public void binsOfFiftyMicrometresWithTheLastOpen() {
        // Tracing the input: 0 and 49.9 go to bin 0, 50 to bin 1, 125 to bin 2, 699 to bin 13, and
        // both 700 and 1000 to the open bin 14.
        int[] bins = new RicordiHistogram().computeBins(Arrays.asList(0.0, 49.9, 50.0, 125.0, 699.0, 700.0, 1000.0));
        int[] expected = new int[RicordiHistogram.NUMBER_OF_BINS];
        expected[0] = 2;
        expected[1] = 1;
        expected[2] = 1;
        expected[13] = 1;
        expected[14] = 2;
        Assert.assertArrayEquals(expected, bins);
    }
}
