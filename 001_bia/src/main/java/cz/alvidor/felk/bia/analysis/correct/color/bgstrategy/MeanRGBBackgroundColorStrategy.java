/*
 * Averages the red, green and blue channels of the original packed pixels at the indices the
 * superclass selects by luminosity percentile, so the mean is taken in RGB and not through LBR.
 * The indices are used directly as positions in the processor's int pixel array.
 */
package cz.alvidor.felk.bia.analysis.correct.color.bgstrategy;

import cz.alvidor.felk.bia.analysis.correct.color.DoubleColor;
import cz.alvidor.felk.bia.util.Channel;

import ij.process.ColorProcessor;

/**
 * Finds the mean background color in RGB domain.
 */
public class MeanRGBBackgroundColorStrategy extends BackgroundColorStrategy {

    /**
     * @param bgPortion portion of pixels (0, 0.5, 1.0) to take into account
     * @param segmentBrightBackground whether the background is bright
     */
    public MeanRGBBackgroundColorStrategy(float bgPortion, boolean segmentBrightBackground) {
        super(bgPortion, segmentBrightBackground);
    }

    @Override
    public DoubleColor determineBackgroundColor(ColorProcessor image) {
        int[] backgroundPixelIndices = getBackgroundPixelIndices(image);
        // ColorProcessor.getPixels returns Object, which for this processor is the packed int
        // array; hence the cast.
        double[] rgbMean = computeRGBMean((int[]) image.getPixels(), backgroundPixelIndices);
        return new DoubleColor(rgbMean[0], rgbMean[1], rgbMean[2]);
    }

    /**
     * Sums in long to leave headroom over many pixels. With no indices, each division becomes 0.0
     * divided by 0, so every component is NaN and no exception is thrown.
     */
    private static double[] computeRGBMean(int[] pixels, int[] bgIndices) {
        long redSum = 0L;
        long greenSum = 0L;
        long blueSum = 0L;

        for (int bgIndex : bgIndices) {
            int bgPixel = pixels[bgIndex];

            redSum += Channel.red(bgPixel);
            greenSum += Channel.green(bgPixel);
            blueSum += Channel.blue(bgPixel);
        }

        // The order is red, green, blue, which is how the caller reads indices 0, 1 and 2.
        return new double[] {
                (double) redSum / bgIndices.length,
                (double) greenSum / bgIndices.length,
                (double) blueSum / bgIndices.length};
    }
}
