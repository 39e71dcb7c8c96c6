/*
 * Rescales every numeric attribute of Weka instances in place, using an offset and multiplier
 * learned once per attribute. fit records each numeric attribute's minimum and maximum and turns
 * them into translate and scale. normalize then applies (value + translate) * scale to every
 * instance. fit must run exactly once on an object before normalize. After that, the fitted object
 * can normalize further data with the same attributes.
 */
package cz.alvidor.felk.bia.analysis.model.attribute;

import java.io.Serializable;
import java.util.Arrays;

import weka.core.Attribute;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Normalizes attributes of all the numeric variables.
 * After normalization, all the numeric variables will be in a range [0, 1].
 */
public class Normalize implements Serializable {
    private static final long serialVersionUID = -2471299468276968958L;

    /**
     * Both arrays stay null until fit runs. A non-null pair is how fit detects a second call and
     * how normalize knows it may proceed. Entries for non-numeric attributes stay 0 and are never
     * read.
     */
    private double[] translate;
    private double[] scale;

    public void fit(Instances instances) {
        if (translate == null && scale == null) {
            translate = new double[instances.numAttributes()];
            scale = new double[instances.numAttributes()];

            double[][] minimsAndMaxims = getMinimsAndMaxims(instances);

            // Find the proper translation and scale for each attribute.
            for (int attr = 0; attr < instances.numAttributes(); ++attr) {
                Attribute attribute = instances.attribute(attr);
                if (attribute.isNumeric()) {
                    // For example, min 10 and max 60 give translate -10 and scale 1/50, so a value
                    // of 35 maps to 0.5. A constant attribute keeps scale 1 and maps to 0.
                    translate[attr] = -minimsAndMaxims[0][attr];
                    double range = minimsAndMaxims[1][attr] - minimsAndMaxims[0][attr];
                    scale[attr] = range > 0 ? 1.0 / range : 1.0;
                }
            }
        }
        else {
            throw new RuntimeException("Fitting the same instance of Normalize twice. Create a new instance of Normalize.");
        }
    }

    public void normalize(Instances instances) {
        if (translate != null && scale != null) {
            for (int attr = 0; attr < instances.numAttributes(); ++attr) {
                Attribute attribute = instances.attribute(attr);
                if (attribute.isNumeric()) {
                    for (Instance instance : instances) {
                        double value = instance.value(attr);
                        // Only the fitted data is guaranteed to land in [0, 1]; fitted on min 0
                        // and max 200, a later value of 250 becomes 1.25.
                        double normalized = (value + translate[attr]) * scale[attr];
                        instance.setValue(attr, normalized);
                    }
                }
            }
        }
        else {
            throw new RuntimeException("Call 'fit' first.");
        }
    }

    public void fitAndNormalize(Instances instances) {
        fit(instances);
        normalize(instances);
    }

    private static double[][] getMinimsAndMaxims(Instances instances) {
        double[] minims = new double[instances.numAttributes()];
        double[] maxims = new double[instances.numAttributes()];

        // The extreme start values let the first value seen replace both bounds. -Double.MAX_VALUE
        // is needed because Double.MIN_VALUE is the smallest positive double. With no instances
        // the bounds stay crossed, so fit sees a negative range and falls back to scale 1.
        Arrays.fill(minims, Double.MAX_VALUE);
        Arrays.fill(maxims, -Double.MAX_VALUE);

        for (int attr = 0; attr < instances.numAttributes(); ++attr) {
            Attribute attribute = instances.attribute(attr);
            if (attribute.isNumeric()) {
                for (Instance instance : instances) {
                    double value = instance.value(attr);
                    if (value < minims[attr]) minims[attr] = value;
                    if (value > maxims[attr]) maxims[attr] = value;
                }
            }
        }

        return new double[][]{ minims, maxims };
    }
}
