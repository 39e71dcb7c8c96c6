/*
 * Supplies a FastRandomForest as the classifier for the inherited per-pixel segmentation, paired
 * with the dataset factory that encodes pixels. The forest is kept as given and only returned;
 * nothing here trains it.
 */
package cz.alvidor.felk.bia.analysis.model;

import cz.alvidor.felk.bia.analysis.dataset.ImageDataset;
import cz.alvidor.felk.bia.analysis.dataset.factory.DatasetFactory;

import hr.irb.fastRandomForest.FastRandomForest;

import weka.classifiers.AbstractClassifier;

public class FastRandomForestModel extends AbstractSegmentationModel {
    private static final long serialVersionUID = -6620498551843186912L;

    private final FastRandomForest model;

    public FastRandomForestModel(DatasetFactory<? extends ImageDataset> datasetFactory,
                                 FastRandomForest model) {
        super(datasetFactory);
        this.model = model;
    }

    @Override
    protected AbstractClassifier getModel() {
        return model;
    }
}
