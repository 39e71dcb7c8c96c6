package cz.alvidor.felk.bia.analysis.dataset.factory;

import cz.alvidor.felk.bia.analysis.dataset.ImageDataset;

import java.io.Serializable;

/**
 * Dataset factory for creating instances of {@link ImageDataset}.
 *
 * @param <T> Dataset type.
 */
public interface DatasetFactory<T extends ImageDataset> extends Serializable {
    /**
     * Creates a dataset with capacity set to {@code initialCapacity}.
     *
     * @param initialCapacity Dataset capacity.
     * @return A dataset with given capacity.
     */
    T createDataset(int initialCapacity);
}
