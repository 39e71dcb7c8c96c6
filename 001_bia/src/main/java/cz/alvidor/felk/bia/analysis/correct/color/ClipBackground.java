/*
 * Scales each channel so the strategy's background colour becomes white (255, 255, 255);
 * everything brighter than the background saturates.
 */
package cz.alvidor.felk.bia.analysis.correct.color;

import cz.alvidor.felk.bia.analysis.correct.Correction;
import cz.alvidor.felk.bia.analysis.correct.color.bgstrategy.BackgroundColorStrategy;
import cz.alvidor.felk.bia.util.Channel;

import ij.process.ColorProcessor;

public class ClipBackground implements Correction {

    private final BackgroundColorStrategy backgroundColorStrategy;

    public ClipBackground(BackgroundColorStrategy backgroundColorStrategy) {
        this.backgroundColorStrategy = backgroundColorStrategy;
    }

    @Override
    public void modify(ColorProcessor image) {
        DoubleColor bgColor = backgroundColorStrategy.determineBackgroundColor(image);
        // Each per-channel gain maps the background value to 255: a background red of 200 gives
        // gain 1.275.
        double gainRed = 255.0 / bgColor.getRed();
        double gainGreen = 255.0 / bgColor.getGreen();
        double gainBlue = 255.0 / bgColor.getBlue();

        int[] pixels = (int[]) image.getPixels();
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];

            int red = (int) (gainRed * Channel.red(pixel));
            int green = (int) (gainGreen * Channel.green(pixel));
            int blue = (int) (gainBlue * Channel.blue(pixel));

            // Values above 255 are capped: red 220 scaled to 280 becomes 255.
            pixels[i] = Channel.pixel(Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
        }
    }
}
