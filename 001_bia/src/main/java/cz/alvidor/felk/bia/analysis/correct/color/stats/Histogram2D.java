/*
 * Counts pairs of values from the unit interval in a square grid of bins and reports the center of
 * the fullest cell. findMostFrequent checks the arrays, builds the grid through compute, scans it
 * for the largest count, and maps the winning row and column back to bin-center values. The bin
 * count, fixed at construction, is the only state, so one instance can serve repeated calls.
 */
package cz.alvidor.felk.bia.analysis.correct.color.stats;

import java.util.Objects;

public class Histogram2D {

    private final int numberOfBins;

    public Histogram2D(int numberOfBins) {
        if (numberOfBins <= 0) {
            throw new IllegalArgumentException("The number of bins must be a positive integer, but was " + numberOfBins);
        }
        this.numberOfBins = numberOfBins;
    }

    /**
     * Needs non-empty arrays; compute then also requires equal lengths.
     */
    public MostFrequentPair findMostFrequent(double[] arrayA, double[] arrayB) {
        if (arrayA.length == 0 || arrayB.length == 0) {
            throw new IllegalArgumentException("The arrays must have at least one element.");
        }

        int[][] hist = compute(arrayA, arrayB);

        int maxFrequency = -1;
        int maxFrequencyRow = -1;
        int maxFrequencyCol = -1;

        for (int row = 0; row < hist.length; row++) {
            for (int col = 0; col < hist[row].length; col++) {
                int frequency = hist[row][col];

                // Because the comparison is strict, ties keep the first cell met in row-major
                // order. Starting at -1 means the first cell is always taken, so row and column
                // are never left at -1.
                if (frequency > maxFrequency) {
                    maxFrequencyRow = row;
                    maxFrequencyCol = col;
                    maxFrequency = frequency;
                }
            }
        }

        double representativeMostFrequentBinA = getBinRepresentative(maxFrequencyRow);
        double representativeMostFrequentBinB = getBinRepresentative(maxFrequencyCol);

        return new MostFrequentPair(representativeMostFrequentBinA, representativeMostFrequentBinB);
    }

    /**
     * @param arrayA the arrays must have the same lengths
     * @param arrayB the arrays must have the same lengths
     * @return a matrix with 2 dimensions equal to numberOfBins
     */
    public int[][] compute(double[] arrayA, double[] arrayB) {
        if (arrayA.length != arrayB.length) {
            throw new IllegalArgumentException("The input arrays must have the same lengths, but had " + arrayA.length + " and " + arrayB.length);
        }

        // The grid is numberOfBins by numberOfBins with rows for arrayA and columns for arrayB,
        // and it is fresh on each call.
        int[][] histogram = new int[numberOfBins][numberOfBins];

        for (int i = 0; i < arrayA.length; i++) {
            // choice of binA and binB is the same, i.e., binA goes through the rows and binB goes through the cols
            int binForArrayA = selectBin(arrayA[i]);
            int binForArrayB = selectBin(arrayB[i]);

            histogram[binForArrayA][binForArrayB]++;
        }

        return histogram;
    }

    private int selectBin(double value) {
        if (value < 0.0 || value > 1.0) {
            throw new IllegalArgumentException("Only numbers between 0 and 1 are allowed, got " + value);
        }
        // Scales a value to a bin index; with 4 bins, 0.3 gives (int)1.2 = 1. Exactly 1.0 gives 4,
        // which the min clamps to the last bin, 3, so the top edge is counted.
        int selectedBin = (int) (value * numberOfBins);
        return Math.min(selectedBin, numberOfBins - 1);
    }

    private double getBinRepresentative(int binNumber) {
        if (binNumber < 0 || binNumber >= numberOfBins) {
            throw new IllegalArgumentException("The bin number must be positive and lower than the total number of bins, got " + numberOfBins);
        }
        // Returns the bin's midpoint; for example, bin 1 of 4 gives 1.5 / 4 = 0.375.
        return ((double) binNumber + 0.5) / numberOfBins;
    }


    /**
     * first holds the representative for arrayA and second holds the one for arrayB.
     */
    public static final class MostFrequentPair {
        public final double first;
        public final double second;

        public MostFrequentPair(double first, double second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MostFrequentPair that = (MostFrequentPair) o;
            // Compares exact values. Representatives for the same bin are computed identically, so
            // equal bins compare equal.
            return that.first == first && that.second == second;
        }

        @Override
        public int hashCode() {
            return Objects.hash(first, second);
        }
    }
}
