/*
 * Creates RGBDataset instances named "RGB" with the requested capacity; a segmentation model keeps
 * it as a field, so it must serialize.
 */
package cz.alvidor.felk.bia.analysis.dataset.factory;

import cz.alvidor.felk.bia.analysis.dataset.RGBDataset;

/**
 * Factory of {@link RGBDataset}.
 */
public class RGBDatasetFactory implements DatasetFactory<RGBDataset> {
    private static final long serialVersionUID = -4205540287859796290L;

    @Override
    public RGBDataset createDataset(int initialCapacity) {
        return new RGBDataset("RGB", initialCapacity);
    }
}
