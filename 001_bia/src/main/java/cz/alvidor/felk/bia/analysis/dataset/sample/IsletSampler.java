package cz.alvidor.felk.bia.analysis.dataset.sample;

import cz.alvidor.felk.bia.analysis.dataset.ImageDataset;
import cz.alvidor.felk.bia.analysis.dataset.SampleClass;

import ij.process.ByteProcessor;
import ij.process.ColorProcessor;

/**
 * Adds all the islet pixels and some of the sampled background pixels
 * to the dataset.
 */
public class IsletSampler extends Sampler {
    private static final int WHITE = 255;

    private final int dilateCount;
    private final double backgroundFraction;

    /**
     * backgroundFraction is the chance that each background pixel outside the morphed mask is
     * kept. A value of 0 keeps none and 1 or more keeps all.
     */
    public IsletSampler(ImageDataset dataset, int dilateForegroundCount, double backgroundFraction) {
        super(dataset);
        this.dilateCount = dilateForegroundCount;
        this.backgroundFraction = backgroundFraction;
    }

    @Override
    public void sample(ColorProcessor sampleImage, ByteProcessor groundTruthImage) {
        int pixelCount = sampleImage.getWidth() * sampleImage.getHeight();

        ByteProcessor mask = createIsletMask(groundTruthImage);

        // Only pixels that are white in the mask are added, so the dataset grows by the mask's
        // white count, not by the image size.
        for (int i = 0; i < pixelCount; ++i) {
            int maskPixel = mask.get(i);
            int samplePixel = sampleImage.get(i);
            int groundTruthPixel = groundTruthImage.get(i);

            // If the pixel is contained in the mask we add it to the dataset.
            if (maskPixel == WHITE) {
                addInstance(samplePixel, groundTruthPixel);
            }
        }
    }

    protected ByteProcessor createIsletMask(ByteProcessor groundTruthImage) {
        int pixelCount = groundTruthImage.getWidth() * groundTruthImage.getHeight();

        ByteProcessor mask = createForegroundMask(groundTruthImage);

        // Dilate the foreground pixels (i.e. the non-background ones).
        // So we can ignore the area around the islets in the background.
        for (int i = 0; i < dilateCount; i++) {
            mask.erode();
        }

        // Sample background pixels with probability backgroundFraction
        // and add them to the mask.
        for (int i = 0; i < pixelCount; ++i) {
            int maskPixel = mask.get(i);

            // The pixel must be non-foreground (background)
            // and included with probability backgroundFraction.
            if (maskPixel != WHITE && shouldIncludePixel(groundTruthImage, i)) {
                mask.set(i, WHITE);
            }
        }
        return mask;
    }

    /**
     * Subclasses can override this. This version ignores its arguments and draws Math.random(), so
     * two runs give different masks.
     */
    protected boolean shouldIncludePixel(ByteProcessor groundTruthImage, int index) {
        return Math.random() < backgroundFraction;
    }

    // Foreground mask is binary (image with white and black pixels).
    // White pixel means islet or exocrine pixel.
    // Black pixel means background.
    private static ByteProcessor createForegroundMask(ByteProcessor groundTruthImage) {
        int pixelCount = groundTruthImage.getWidth() * groundTruthImage.getHeight();
        // A new ByteProcessor starts all black, so only non-background pixels end up white.
        ByteProcessor mask = new ByteProcessor(groundTruthImage.getWidth(), groundTruthImage.getHeight());

        for (int i = 0; i < pixelCount; ++i) {
            int groundTruthPixel = groundTruthImage.get(i);
            SampleClass pixelClass = SampleClass.fromPixel(groundTruthPixel);

            if (pixelClass != SampleClass.BACKGROUND) {
                mask.set(i, WHITE);
            }
        }

        return mask;
    }
}
