/*
 * Replaces the blue channel with a copy of green when the image has almost no blue. That is judged
 * by a high percentile of the blue values; otherwise the image is untouched.
 */
package cz.alvidor.felk.bia.analysis.correct.color;

import cz.alvidor.felk.bia.analysis.correct.Correction;
import cz.alvidor.felk.bia.util.Channel;

import ij.process.ColorProcessor;

import java.util.stream.IntStream;

import org.apache.commons.math3.stat.StatUtils;

public class InventBlue implements Correction {

    private final double ignorePortion;

    private final int minimalValue;

    public InventBlue(double ignorePortion, int minimalValue) {
        if (ignorePortion < 0 || ignorePortion > 1) {
            throw new IllegalArgumentException("Portion must be from [0; 1], got " + ignorePortion);
        }

        if (minimalValue < 0 || minimalValue > 255) {
            throw new IllegalArgumentException("MinimalValue must be between 0 and 255, got " + minimalValue);
        }

        this.ignorePortion = ignorePortion;
        this.minimalValue = minimalValue;
    }

    @Override
    public void modify(ColorProcessor image) {
        int[] pixels = (int[]) image.getPixels();
        double[] blueValues = IntStream.of(pixels).mapToDouble(Channel::blue).toArray();
        // ignorePortion 0.1 gives the 90th percentile, ignoring the top 10% of blue values.
        // ignorePortion 1 gives p=0, which Commons Math's percentile rejects, so the minimum is
        // used instead.
        double p = (1 - ignorePortion) * 100;
        int maxBlueValue = (int) (p == 0 ? StatUtils.min(blueValues) : StatUtils.percentile(blueValues, p));
        // Example: with minimalValue 60, a 90th percentile of 40 triggers the copy; 60 or more
        // does not.
        if (maxBlueValue >= minimalValue) {
            return;
        }
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int red = Channel.red(pixel);
            int green = Channel.green(pixel);
            pixels[i] = Channel.pixel(red, green, green);
        }
    }
}
