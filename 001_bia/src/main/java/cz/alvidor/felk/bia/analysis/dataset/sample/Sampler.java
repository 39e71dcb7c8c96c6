package cz.alvidor.felk.bia.analysis.dataset.sample;

import cz.alvidor.felk.bia.analysis.dataset.ImageDataset;
import cz.alvidor.felk.bia.analysis.dataset.SampleClass;

import ij.process.ByteProcessor;
import ij.process.ColorProcessor;

/**
 * Sampling algorithm for a specific task.
 */
public abstract class Sampler {
    /**
     * Every call to sample appends to this one dataset, so several images can be pooled into it.
     */
    protected final ImageDataset dataset;

    protected Sampler(ImageDataset dataset) {
        this.dataset = dataset;
    }

    /**
     * Samples a {@code image} based on its ground truth {@code groundTruthImage}
     * and adds the samples to a dataset.
     *
     * @param sampleImage      The non-ground truth image.
     * @param groundTruthImage The corresponding ground truth image.
     */
    public abstract void sample(ColorProcessor sampleImage, ByteProcessor groundTruthImage);

    /**
     * The label comes from SampleClass.fromPixel on the ground-truth value, and the sample pixel
     * is passed on as packed RGB.
     */
    protected void addInstance(int samplePixel, int groundTruthPixel) {
        SampleClass label = SampleClass.fromPixel(groundTruthPixel);
        dataset.addLabeledRGB(samplePixel, label);
    }
}
