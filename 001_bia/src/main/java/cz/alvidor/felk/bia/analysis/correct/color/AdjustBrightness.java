/*
 * Brightens an RGB image by one factor shared by all channels, so its mean gray level reaches the
 * target. Images already at or above the target are left unchanged.
 */
package cz.alvidor.felk.bia.analysis.correct.color;

import cz.alvidor.felk.bia.analysis.correct.Correction;
import cz.alvidor.felk.bia.util.Channel;

import ij.process.ColorProcessor;

public class AdjustBrightness implements Correction {

    private final int meanLuminance;

    public AdjustBrightness(int meanLuminance) {
        this.meanLuminance = meanLuminance;
    }

    @Override
    public void modify(ColorProcessor image) {
        int[] pixels = (int[]) image.getPixels();
        int currentMeanLuminance = computeMeanLuminance(pixels);
        if (currentMeanLuminance >= meanLuminance) {
            return;
        }
        // Example: mean 200 and target 240 give factor 1.2, so pixel (100, 150, 200) becomes (120,
        // 180, 240).
        double luminanceFactor = 1.0 * meanLuminance / currentMeanLuminance;
        for (int i = 0; i < image.getPixelCount(); i++) {
            int pixel = pixels[i];
            int adjustedPixel = Channel.pixel(
                    (int) (Channel.red(pixel) * luminanceFactor),
                    (int) (Channel.green(pixel) * luminanceFactor),
                    (int) (Channel.blue(pixel) * luminanceFactor));
            pixels[i] = adjustedPixel;
        }
    }

    private int computeMeanLuminance(int[] pixels) {
        long sum = 0;
        for (int pixel : pixels) {
            int luminance = Channel.red(pixel) + Channel.green(pixel) + Channel.blue(pixel);
            // Gray level is the integer channel average, so the mean is truncated twice: once per
            // pixel here and once more when averaged.
            int grayLevel = luminance / 3;
            sum += grayLevel;
        }
        return (int) (1.0 * sum / pixels.length);
    }
}
