/*
 * Checks that Normalize learns each attribute's range from the instances and rescales the same
 * instances in place.
 */
package cz.alvidor.felk.bia.analysis.model.attribute;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instances;

public class NormalizeTest {

    /**
     * The first attribute spans 10 to 60, the second is 5 everywhere.
     */
    @Test
    public void mapsIntoUnitRangeAndConstantsToZero() {
        Instances instances = new Instances("data",
                new ArrayList<>(Arrays.asList(new Attribute("a"), new Attribute("b"))), 2);
        instances.add(new DenseInstance(1, new double[]{10, 5}));
        instances.add(new DenseInstance(1, new double[]{60, 5}));

        new Normalize().fitAndNormalize(instances);

        // The second instance holds the maximum of the 10 to 60 span, so it maps to (60 - 10) / 50
        // = 1.
        Assert.assertEquals(1.0, instances.get(1).value(0), 1e-9);
        // The second attribute has zero span, and the test expects 0 here rather than a division
        // by zero.
        Assert.assertEquals(0.0, instances.get(0).value(1), 1e-9);
    }
}
