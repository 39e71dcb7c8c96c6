/*
 * Flattens an uneven light background in an RGB image using ImageJ's rolling-ball subtraction;
 * ballRadius is in pixels.
 */
package cz.alvidor.felk.bia.analysis.correct.bg;

import cz.alvidor.felk.bia.analysis.correct.Correction;

import ij.plugin.filter.BackgroundSubtracter;
import ij.process.ColorProcessor;

public class RollingBallBackgroundSubtraction implements Correction {

    private final double ballRadius;

    public RollingBallBackgroundSubtraction(double ballRadius) {
        this.ballRadius = ballRadius;
    }

    @Override
    public void modify(ColorProcessor image) {
        BackgroundSubtracter backgroundSubtracter = new BackgroundSubtracter();
        // The light-background flag treats the bright field as background, so darker objects are
        // kept.
        backgroundSubtracter.rollingBallBackground(image, ballRadius,
                false, // create background
                true, // light background
                false, // use paraboloid
                true, // do presmooth
                true);  // correct corners
        // Recomputes the display range after the pixels changed.
        image.resetMinAndMax();
    }
}
