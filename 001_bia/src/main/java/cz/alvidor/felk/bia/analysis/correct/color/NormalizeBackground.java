/*
 * Rebalances colours so the strategy's background colour becomes a neutral gray while no channel's
 * bright end overflows. The bright end of each channel is its true maximum or, when portion is
 * positive, a high percentile that ignores that top fraction. One shared factor comes from the
 * tightest channel, and the resulting gains scale every pixel, with values capped at 255.
 */
package cz.alvidor.felk.bia.analysis.correct.color;

import cz.alvidor.felk.bia.analysis.correct.Correction;
import cz.alvidor.felk.bia.analysis.correct.color.bgstrategy.BackgroundColorStrategy;
import cz.alvidor.felk.bia.util.Channel;
import cz.alvidor.felk.bia.util.NumberUtils;

import ij.process.ColorProcessor;

import org.apache.commons.math3.stat.StatUtils;

public class NormalizeBackground implements Correction {

    private final BackgroundColorStrategy backgroundColorStrategy;

    private final double portion;

    public NormalizeBackground(BackgroundColorStrategy backgroundColorStrategy) {
        this(backgroundColorStrategy, 0);
    }

    public NormalizeBackground(BackgroundColorStrategy backgroundColorStrategy, double portion) {
        this.backgroundColorStrategy = backgroundColorStrategy;
        this.portion = portion;
    }

    @Override
    public void modify(ColorProcessor image) {
        DoubleColor bgColor = backgroundColorStrategy.determineBackgroundColor(image);

        // Slots 0, 1 and 2 are read as red, green and blue.
        int[] maxChannelValues = (portion == 0) ? maxValuesPerChannel(image) : almostMaxValuesPerChannel(image, portion);

        // Because adjust is at most bg/max for every channel, gain times max never exceeds 255,
        // and the tightest channel reaches it exactly. Example: background (200, 180, 160) and
        // maxima (250, 240, 200) give ratios 0.8, 0.75 and 0.8, so adjust is 0.75. The background
        // then maps to 191 in every channel, and green 240 maps to 255.
        double adjust = NumberUtils.min(
                bgColor.getRed() / maxChannelValues[0],
                bgColor.getGreen() / maxChannelValues[1],
                bgColor.getBlue() / maxChannelValues[2]);
        double gainRed = adjust * (255.0 / bgColor.getRed());
        double gainGreen = adjust * (255.0 / bgColor.getGreen());
        double gainBlue = adjust * (255.0 / bgColor.getBlue());

        int[] pixels = (int[]) image.getPixels();
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];

            // The cap matters for pixels above the percentile, which can pass 255 after scaling.
            int red = Math.min((int) (gainRed * Channel.red(pixel)), 255);
            int green = Math.min((int) (gainGreen * Channel.green(pixel)), 255);
            int blue = Math.min((int) (gainBlue * Channel.blue(pixel)), 255);

            pixels[i] = Channel.pixel(red, green, blue);
        }
    }

    private static int[] maxValuesPerChannel(ColorProcessor image) {
        int[] pixels = (int[]) image.getPixels();
        int maxRed = 0, maxGreen = 0, maxBlue = 0;
        for (int pixel : pixels) {
            maxRed = Math.max(maxRed, Channel.red(pixel));
            maxGreen = Math.max(maxGreen, Channel.green(pixel));
            maxBlue = Math.max(maxBlue, Channel.blue(pixel));
        }
        return new int[] {
                maxRed, maxGreen, maxBlue
        };
    }

    private static int[] almostMaxValuesPerChannel(ColorProcessor image, double portion) {
        int[] pixels = (int[]) image.getPixels();
        int[] almostMax = new int[3];
        double[] buffer = new double[image.getWidth() * image.getHeight()];
        for (int channel = 1; channel <= 3; channel++) {
            for (int i = 0; i < pixels.length; i++) {
                buffer[i] = Channel.getChannel(pixels[i], channel);
            }
            double p = 100 * portion;
            // portion 0.01 gives the 99th percentile, ignoring the brightest 1% of each channel;
            // the shared buffer is overwritten for each channel.
            almostMax[channel - 1] = (int) StatUtils.percentile(buffer, 100 - p);
        }
        return almostMax;
    }
}
