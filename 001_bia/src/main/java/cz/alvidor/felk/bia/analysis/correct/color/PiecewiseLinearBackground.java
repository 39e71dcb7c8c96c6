/*
 * Maps each channel through two straight segments joined at the background colour. Each channel's
 * background value goes to the background's average gray, so the background turns neutral while 0
 * and 255 stay fixed.
 */
package cz.alvidor.felk.bia.analysis.correct.color;

import cz.alvidor.felk.bia.analysis.correct.Correction;
import cz.alvidor.felk.bia.analysis.correct.color.bgstrategy.BackgroundColorStrategy;
import cz.alvidor.felk.bia.util.Channel;

import ij.process.ColorProcessor;

public class PiecewiseLinearBackground implements Correction {

    private final BackgroundColorStrategy backgroundColorStrategy;

    public PiecewiseLinearBackground(BackgroundColorStrategy backgroundColorStrategy) {
        this.backgroundColorStrategy = backgroundColorStrategy;
    }

    @Override
    public void modify(ColorProcessor image) {
        DoubleColor bgColor = backgroundColorStrategy.determineBackgroundColor(image);
        int targetGray = (int) ((bgColor.getRed() + bgColor.getGreen() + bgColor.getBlue()) / 3.0);
        int[] pixels = (int[]) image.getPixels();
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];

            int red = piecewiseLinear((int) bgColor.getRed(), targetGray, Channel.red(pixel));
            int green = piecewiseLinear((int) bgColor.getGreen(), targetGray, Channel.green(pixel));
            int blue = piecewiseLinear((int) bgColor.getBlue(), targetGray, Channel.blue(pixel));

            pixels[i] = Channel.pixel(red, green, blue);
        }
    }

    private static int piecewiseLinear(int fixedX, int fixedY, int x) {
        if (x < 0 | x > 255) {
            throw new IllegalArgumentException("The function is defined only on [0; 255], but got " + x);
        }
        // Above the breakpoint the line runs from (fixedX, fixedY) to (255, 255); at or below it,
        // from (0, 0) to (fixedX, fixedY). Example: with fixedX 200 and fixedY 180, x=100 gives
        // 90, and x=230 gives 180 + 30/55·75 ≈ 220.9, truncated to 220.
        if (x > fixedX) {
            float y = (float) (x - fixedX) / (255 - fixedX) * (255 - fixedY) + fixedY;
            return (int) y;
        } else {
            float y = (float) x / (fixedX) * (fixedY);
            return (int) y;
        }
    }
}
