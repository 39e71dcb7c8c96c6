package cz.alvidor.felk.bia.analysis.dataset;

import weka.core.Instances;

/**
 * Interface that allows adding elements to the dataset and creates the dataset used by the WEKA framework.
 */
public interface ImageDataset {
    /**
     * Adds a single example to the dataset.
     *
     * @param pixel   to use as an example
     */
    void addRGB(int pixel);

    /**
     * Adds a single example to the dataset.
     *
     * @param pixel   to use as an example
     * @param label corresponding class of the example
     */
    void addLabeledRGB(int pixel, SampleClass label);

    /**
     * Provides the inner representation of the dataset.
     *
     * @return instances backing this dataset
     */
    Instances getInstances();

    /**
     * Provides the number of instances of the dataset.
     * @return how many samples (pixels) make up the dataset
     */
    int size();
}
