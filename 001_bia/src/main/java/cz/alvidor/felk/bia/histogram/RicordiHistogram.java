package cz.alvidor.felk.bia.histogram;

import java.util.List;

/**
 * Sorts items into Ricordi bins, bin size is 50 μm
 */
public class RicordiHistogram {

    public static final int NUMBER_OF_BINS = 15;
    public static final int BIN_SIZE = 50;

    /**
     * Counts each diameter into one of 15 bins; an empty list gives all zeros.
     */
    public int[] computeBins(List<Double> diameters) {
        int[] bins = new int[NUMBER_OF_BINS];
        for (int i = 0; i < NUMBER_OF_BINS; i++) {
            bins[i] = 0;
        }

        for (Double diameter: diameters) {
            // 125 / 50 = 2.5 gives bin 2; 1000 gives 20, which is clamped to 14.
            int bin = decideBin(diameter);
            // Unboxing throws on a null entry, and a value below -50 gives index -1 and throws.
            bins[bin]++;
        }

        return bins;
    }

    /**
     * @param value Non-negative value
     */
    private int decideBin(double value) {
        // Every number from 14 * 50 upwards goes into the 15th bin.
        return Math.min((int) (value / BIN_SIZE), NUMBER_OF_BINS - 1);
    }
}
