/*
 * Creates HSBDataset instances named "HSB" with the caller's capacity; being serializable, it can
 * be stored inside a serialized segmentation model.
 */
package cz.alvidor.felk.bia.analysis.dataset.factory;

import cz.alvidor.felk.bia.analysis.dataset.HSBDataset;

/**
 * Factory of {@link HSBDataset}.
 */
public class HSBDatasetFactory implements DatasetFactory<HSBDataset> {
    private static final long serialVersionUID = 4769109854776304714L;

    @Override
    public HSBDataset createDataset(int initialCapacity) {
        return new HSBDataset("HSB", initialCapacity);
    }
}
