/*
 * Renders how a FastRandomForestModel splits a color plane. createInputImage builds a 256x256
 * gradient, forModel has the model segment it, then marks every border between classes in the
 * output with a cyan/yellow pair of pixels. Finally it places the marked image on a white canvas
 * with tick marks and numeric labels on both axes.
 */
package cz.alvidor.felk.bia.util;

import cz.alvidor.felk.bia.analysis.model.FastRandomForestModel;
import cz.alvidor.felk.bia.analysis.model.exception.SegmentationFailedException;

import ij.process.ByteProcessor;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

import java.awt.Font;
import java.util.Arrays;

public class ExplainDecision {

    public static ImageProcessor forModel(FastRandomForestModel model) throws SegmentationFailedException {
        ColorProcessor imageForClassification = createInputImage();
        ByteProcessor output = model.segment(imageForClassification);

        int lineColorBg = 0x68FCFF; // light cyan
        int lineColorFg = 0xF9F902; // yellow

        // Each pixel is compared with the one below it, so y stops at height-1. Cyan always marks
        // the class-0 side and yellow the other side. For example, if column x is 0 up to row 9
        // and nonzero at row 10, row 9 becomes cyan and row 10 yellow.
        for (int x = 0; x < output.getWidth(); x++) {
            for (int y = 0; y < output.getHeight() - 1; y++) {
                if (output.get(x, y) != output.get(x, y + 1)) {
                    if (output.get(x, y) == 0) {
                        imageForClassification.set(x, y, lineColorBg);
                        imageForClassification.set(x, y + 1, lineColorFg);
                    } else {
                        imageForClassification.set(x, y, lineColorFg);
                        imageForClassification.set(x, y + 1, lineColorBg);
                    }
                }
            }
        }

        // The same marking is repeated for left/right neighbours, so vertical borders show too.
        for (int y = 0; y < output.getHeight(); y++) {
            for (int x = 0; x < output.getWidth() - 1; x++) {
                if (output.get(x, y) != output.get(x + 1, y)) {
                    if (output.get(x, y) == 0) {
                        imageForClassification.set(x, y, lineColorBg);
                        imageForClassification.set(x + 1, y, lineColorFg);
                    } else {
                        imageForClassification.set(x, y, lineColorFg);
                        imageForClassification.set(x + 1, y, lineColorBg);
                    }
                }
            }
        }

        int offsetX = 20;
        int offsetY = 20;
        int tickSize = 5;

        // offsetX leaves room on the left for the y labels and offsetY leaves room below for the x
        // labels. A 5-pixel margin is added on the right and at the top, where the image is placed
        // at row 5.
        ColorProcessor plot = new ColorProcessor(output.getWidth() + offsetX + 5, output.getHeight() + offsetY + 5);
        Arrays.fill((int[]) plot.getPixels(), 0xFFFFFF);

        for (int x = 0; x < imageForClassification.getWidth(); x++) {
            for (int y = 0; y < imageForClassification.getHeight(); y++) {
                plot.set(x + offsetX, y + 5, imageForClassification.get(x, y));
            }
        }

        plot.setFont(new Font("tahoma", Font.PLAIN, 8));

        for (int x = 0; x < imageForClassification.getWidth(); x += 15) {
            for (int y = 0; y < tickSize; y++) {
                plot.set(x + offsetX, y + imageForClassification.getHeight() + 5, 0x000000);
            }
            // offset shifts each label left by about its digit count: 2 for "0", 5 for two digits,
            // 8 for three. offset2 drops labels above 100 that are multiples of 30 (120, 150, ...)
            // by 6 pixels, so neighbouring three-digit labels alternate between two rows.
            int offset = x == 0 ? 2 : x < 100 ? 5 : 8;
            int offset2 = x > 100 && x % 30 == 0 ? 0 : 6;
            plot.drawString(x + "", x + offsetX - offset, imageForClassification.getHeight() + 20 + tickSize - offset2);
        }

        for (int y = 0; y < imageForClassification.getHeight(); y += 15) {
            for (int x = 0; x < tickSize; x++) {
                plot.set(x + offsetX - tickSize, y + 5, 0x000000);
            }
            // Labels run from the bottom up, with y=0 near baseline 265. This matches green/blue
            // being 255 minus the row.
            plot.drawString(y + "", 1, 255 - y + 10);
        }

        return plot;
    }

    /**
     * Red equals x, and green and blue both equal 255-y, packed as 0xRRGGBB. For example, pixel
     * (10, 0) gets 0x0AFFFF.
     */
    private static ColorProcessor createInputImage() {
        ColorProcessor processor = new ColorProcessor(256, 256);
        for (int x = 0; x < processor.getWidth(); x++) {
            for (int y = 0; y < processor.getHeight(); y++) {
                int red = x;
                int green = 255 - y;
                processor.set(x, y, (red << 16) | (green << 8) | (green));
            }
        }
        return processor;
    }
}
