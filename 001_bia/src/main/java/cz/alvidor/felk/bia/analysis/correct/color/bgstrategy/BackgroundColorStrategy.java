package cz.alvidor.felk.bia.analysis.correct.color.bgstrategy;

import cz.alvidor.felk.bia.analysis.correct.LBRVector;
import cz.alvidor.felk.bia.analysis.correct.color.DoubleColor;

import ij.process.ColorProcessor;

import java.util.stream.IntStream;

import org.apache.commons.math3.stat.StatUtils;

public abstract class BackgroundColorStrategy {

    /**
     * E.g., if this is set to 0.9 and segmenting for dark background, then 90 % of the pixels with the lowest luminosity are taken to be representative.
     */
    protected final double bgPortion;
    private final LuminosityFilter luminosityFilter;

    /**
     * @param backgroundPercentage portion of pixels (0, 0.5, 1.0) to take into account
     * @param segmentBrightBackground whether the background is bright
     */
    protected BackgroundColorStrategy(double backgroundPercentage, boolean segmentBrightBackground) {
        // Both ends are allowed: 0.0 and 1.0 pass this check.
        if (backgroundPercentage < 0.0 || 1.0 < backgroundPercentage) {
            String msg = "The relative portion of pixels must be between 0 and 1 (inclusively) but was ";
            throw new IllegalArgumentException(msg + backgroundPercentage);
        }
        bgPortion = backgroundPercentage;
        // Pixels exactly at the threshold count as background only for a bright background (>=);
        // for a dark one the test is strict (<).
        luminosityFilter = segmentBrightBackground ? (luminosity, threshold) -> luminosity >= threshold : (luminosity, threshold) -> luminosity < threshold;
    }

    /**
     * Takes the pixels that are darkest or brightest depending on how the object was initialized.
     *
     * @param image to take the pixels from
     * @return a vector containing the pixels that are considered to constitute the background
     */
    protected LBRVector getBackgroundPixels(ColorProcessor image) {
        LBRVector lbr = new LBRVector(image);
        double[] luminosities = lbr.getLuminosity();

        // Scales the 0..1 portion to the percent scale StatUtils.percentile expects, e.g. 0.9
        // becomes the 90th percentile of luminosity. A portion of 0 takes the minimum, which
        // percentile does not accept as 0.
        double p = bgPortion * 100;
        double luminosityThreshold = p == 0 ? StatUtils.min(luminosities) : StatUtils.percentile(luminosities, p);
        // Indices refer to positions in the luminosity array of the LBR vector, so they stay valid
        // only for that vector's pixel order.
        int[] bgPixelIndexes = IntStream.range(0, luminosities.length)
                .filter(i -> luminosityFilter.test(luminosities[i], luminosityThreshold))
                .toArray();

        return lbr.only(bgPixelIndexes);
    }

    /**
     * Takes the pixels that are darkest or brightest depending on how the object was initialized.
     *
     * @param image to take pixel indices from
     * @return an array of indices that are considered to constitute the background
     */
    protected int[] getBackgroundPixelIndices(ColorProcessor image) {
        LBRVector lbr = new LBRVector(image);
        double[] luminosities = lbr.getLuminosity();

        double p = bgPortion * 100;
        double luminosityThreshold = p == 0 ? StatUtils.min(luminosities) : StatUtils.percentile(luminosities, p);

        // Same selection as getBackgroundPixels, but it returns positions, so callers can read
        // other pixel data at them.
        return IntStream.range(0, luminosities.length)
                .filter(i -> luminosityFilter.test(luminosities[i], luminosityThreshold))
                .toArray();
    }

    public abstract DoubleColor determineBackgroundColor(ColorProcessor image);

    @FunctionalInterface
    private interface LuminosityFilter {
        /**
         * Returns true when a pixel with this luminosity counts as background.
         */
        boolean test(double luminosity, double threshold);
    }
}
