package cz.alvidor.felk.bia.analysis.correct.color.bgstrategy;

import cz.alvidor.felk.bia.analysis.correct.LBRVector;
import cz.alvidor.felk.bia.analysis.correct.color.DoubleColor;

import ij.process.ColorProcessor;

import java.util.stream.DoubleStream;

/**
 * Finds the mean background color in LBR.
 */
public class MeanBackgroundColorStrategy extends BackgroundColorStrategy {

    /**
     * @param bgPortion portion of pixels (0, 0.5, 1.0) to take into account
     * @param segmentBrightBackground whether the background is bright
     */
    public MeanBackgroundColorStrategy(float bgPortion, boolean segmentBrightBackground) {
        super(bgPortion, segmentBrightBackground);
    }

    @Override
    public DoubleColor determineBackgroundColor(ColorProcessor image) {
        LBRVector backgroundPixels = getBackgroundPixels(image);
        double[] blue = backgroundPixels.getBlue();
        double[] red = backgroundPixels.getRed();

        // This also throws when the image has pixels but none pass the filter, e.g. a dark
        // background where every pixel has the same luminosity.
        double blueMean = DoubleStream.of(blue).average().orElseThrow(() -> new IllegalArgumentException("Image was empty"));
        double redMean = DoubleStream.of(red).average().orElseThrow(() -> new IllegalArgumentException("Image was empty"));

        // Only the mean chroma comes from the image; the luminosity is fixed at 255.0.
        return LBRVector.toRGB(255.0, blueMean, redMean);
    }
}
