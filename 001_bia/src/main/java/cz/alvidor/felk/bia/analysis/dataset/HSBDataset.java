/*
 * Represents each pixel by its hue, saturation and brightness from java.awt.Color.RGBtoHSB as the
 * three feature columns, placed before the class column.
 */
package cz.alvidor.felk.bia.analysis.dataset;

import cz.alvidor.felk.bia.util.Channel;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;

public class HSBDataset extends AbstractDataset {

    /**
     * This scratch array is shared by every createInstance call, so calls must not overlap. Its
     * values are copied into the Instance before the next call overwrites them.
     */
    private final float[] hsbBuffer = new float[3];

    public HSBDataset(String name, int capacity) {
        super(name, capacity);
    }

    @Override
    protected Instance createInstance(int pixel) {
        DenseInstance newInstance = new DenseInstance(instances.numAttributes());
        newInstance.setDataset(instances);
        int red = Channel.red(pixel);
        int green = Channel.green(pixel);
        int blue = Channel.blue(pixel);
        float[] hsb = Color.RGBtoHSB(red, green, blue, hsbBuffer);
        // Indices 0 to 2 follow the getAttributes order of hue, saturation and brightness. The
        // class column stays missing until it is set.
        for (int attr = 0; attr < hsb.length; attr++) {
            newInstance.setValue(attr, hsb[attr]);
        }
        return newInstance;
    }

    @Override
    public Instances getInstances() {
        return instances;
    }

    @Override
    protected List<Attribute> getAttributes() {
        return Arrays.asList(
                new Attribute("hue"),
                new Attribute("saturation"),
                new Attribute("brightness")
        );
    }
}
