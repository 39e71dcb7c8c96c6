/*
 * Adds every pixel of the sample image to the dataset, labeled by the ground-truth pixel at the
 * same flat index. The loop count comes from the sample image, so both images must share width and
 * height.
 */
package cz.alvidor.felk.bia.analysis.dataset.sample;

import cz.alvidor.felk.bia.analysis.dataset.ImageDataset;

import ij.process.ByteProcessor;
import ij.process.ColorProcessor;

/**
 * Adds all the sample pixels to the dataset.
 */
public class BasicSampler extends Sampler {
    public BasicSampler(ImageDataset imageDataset) {
        super(imageDataset);
    }

    @Override
    public void sample(ColorProcessor sampleImage, ByteProcessor groundTruthImage) {
        int pixelCount = sampleImage.getWidth() * sampleImage.getHeight();

        for (int i = 0; i < pixelCount; ++i) {
            int samplePixel = sampleImage.get(i);
            int groundTruthPixel = groundTruthImage.get(i);

            addInstance(samplePixel, groundTruthPixel);
        }
    }
}
