package cz.alvidor.felk.bia.analysis.dataset;

import ij.process.ByteProcessor;
import ij.process.ColorProcessor;

/**
 * This class stores a color and a byte image. Both of the images must have the same dimensions.
 */
public class LabeledExample {

    /**
     * Image result.
     */
    public final ColorProcessor image;
    /**
     * Ground truth result.
     */
    public final ByteProcessor groundTruth;

    public LabeledExample(ColorProcessor image, ByteProcessor groundTruth) {
        // Only the size is checked, so the same index addresses the same pixel in both images.
        if (image.getWidth() != groundTruth.getWidth() || image.getHeight() != groundTruth.getHeight()) {
            throw new IllegalArgumentException(String.format("Image and GT must have the same size (%sx%s vs. %sx%s)",
                    image.getWidth(),
                    image.getHeight(),
                    groundTruth.getWidth(),
                    groundTruth.getHeight()));
        }
        // Both images are stored as given, so later changes to them show through here.
        this.image = image;
        this.groundTruth = groundTruth;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
