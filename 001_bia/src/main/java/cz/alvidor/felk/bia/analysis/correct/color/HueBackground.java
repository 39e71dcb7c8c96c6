/*
 * White-balances an RGB image against the strategy's background colour while keeping each pixel's
 * channel sum. Channels are first multiplied by gains that would make the background white. They
 * are then rescaled together toward the original R+G+B sum.
 */
package cz.alvidor.felk.bia.analysis.correct.color;

import cz.alvidor.felk.bia.analysis.correct.Correction;
import cz.alvidor.felk.bia.analysis.correct.color.bgstrategy.BackgroundColorStrategy;
import cz.alvidor.felk.bia.util.Channel;
import cz.alvidor.felk.bia.util.NumberUtils;

import ij.process.ColorProcessor;

public class HueBackground implements Correction {

    private final BackgroundColorStrategy backgroundColorStrategy;

    private final boolean clip;

    public HueBackground(BackgroundColorStrategy backgroundColorStrategy) {
        this(backgroundColorStrategy, false);
    }

    public HueBackground(BackgroundColorStrategy backgroundColorStrategy, boolean clip) {
        this.backgroundColorStrategy = backgroundColorStrategy;
        this.clip = clip;
    }

    @Override
    public void modify(ColorProcessor image) {
        DoubleColor bgColor = backgroundColorStrategy.determineBackgroundColor(image);
        double gainRed = 255.0 / bgColor.getRed();
        double gainGreen = 255.0 / bgColor.getGreen();
        double gainBlue = 255.0 / bgColor.getBlue();

        int[] pixels = (int[]) image.getPixels();
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];

            int y = Channel.red(pixel) + Channel.green(pixel) + Channel.blue(pixel);

            double red = gainRed * Channel.red(pixel);
            double green = gainGreen * Channel.green(pixel);
            double blue = gainBlue * Channel.blue(pixel);

            pixels[i] = computePixel(y, red, green, blue);
        }
    }

    private int computePixel(int y, double red, double green, double blue) {
        if (clip) {
            // Clip mode restores the exact original sum but caps each channel at 255 separately,
            // which can change channel ratios in bright pixels.
            double scale = y / (red + green + blue);
            return Channel.pixel(Math.min((int) (red * scale), 255), Math.min((int) (green * scale), 255), Math.min((int)(blue * scale), 255));
        }

        // Otherwise the scale is also limited so the largest channel stays at or below 255,
        // keeping channel ratios at the cost of a lower sum. Example: pixel (200, 100, 100) with
        // background (250, 200, 200) scales to 204, 127.5, 127.5 (sum 459). The scale is then
        // 400/459 ≈ 0.871, giving (177, 111, 111).
        double scale = Math.min(y / (red + green + blue), NumberUtils.min(255.0 / red, 255.0 / green, 255.0 / blue));
        return Channel.pixel((int) (red * scale), (int) (green * scale), (int) (blue * scale));
    }
}
