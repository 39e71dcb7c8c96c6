/*
 * Represents each pixel by its red, green and blue channel values as three numeric features,
 * placed before the class column.
 */
package cz.alvidor.felk.bia.analysis.dataset;

import cz.alvidor.felk.bia.util.Channel;

import java.util.Arrays;
import java.util.List;

import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;

public class RGBDataset extends AbstractDataset {

    public RGBDataset(String name, int capacity) {
        super(name, capacity);
    }

    @Override
    protected Instance createInstance(int pixel) {
        DenseInstance newInstance = new DenseInstance(instances.numAttributes());
        newInstance.setDataset(instances);
        // Indices 0 to 2 must follow the getAttributes order. The class at index 3 stays missing
        // for unlabeled adds.
        newInstance.setValue(0, Channel.red(pixel));
        newInstance.setValue(1, Channel.green(pixel));
        newInstance.setValue(2, Channel.blue(pixel));
        return newInstance;
    }

    @Override
    protected List<Attribute> getAttributes() {
        return Arrays.asList(
                new Attribute("red"),
                new Attribute("green"),
                new Attribute("blue")
        );
    }
}
