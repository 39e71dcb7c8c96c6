/*
 * Picks the background color as the center of the fullest cell of a 2-D histogram built over the
 * blue and red LBR components of the pixels chosen by the superclass's luminosity percentile. That
 * center is turned back into a color through LBRVector.toRGB, with a fixed first component of
 * 255.0.
 */
package cz.alvidor.felk.bia.analysis.correct.color.bgstrategy;

import cz.alvidor.felk.bia.analysis.correct.LBRVector;
import cz.alvidor.felk.bia.analysis.correct.color.DoubleColor;
import cz.alvidor.felk.bia.analysis.correct.color.stats.Histogram2D;

import ij.process.ColorProcessor;

/**
 * Finds the background color ranges that occur most frequently in the images and select the most typical among them.
 */
public class MaxBackgroundColorStrategy extends BackgroundColorStrategy {

    /**
     * Reused for every image; it keeps only the bin count, so counts are never carried over
     * between calls.
     */
    private final Histogram2D histogram2D;

    public MaxBackgroundColorStrategy(double bgPortion, boolean segmentBrightBackground, int numberOfBins) {
        super(bgPortion, segmentBrightBackground);
        histogram2D = new Histogram2D(numberOfBins);
    }

    @Override
    public DoubleColor determineBackgroundColor(ColorProcessor image) {
        LBRVector backgroundPixels = getBackgroundPixels(image);
        // Blue fills the rows and red fills the columns, so first is blue and second is red. Both
        // arrays must be non-empty and in 0..1, or the histogram throws IllegalArgumentException.
        Histogram2D.MostFrequentPair mostFrequentColor = histogram2D.findMostFrequent(backgroundPixels.getBlue(), backgroundPixels.getRed());
        double mostFrequentBlue = mostFrequentColor.first;
        double mostFrequentRed = mostFrequentColor.second;
        return LBRVector.toRGB(255.0, mostFrequentBlue, mostFrequentRed);
    }
}
