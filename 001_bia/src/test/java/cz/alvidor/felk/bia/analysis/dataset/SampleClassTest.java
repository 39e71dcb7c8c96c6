/*
 * Checks that the three ground-truth grey levels map to their classes and that any other level,
 * here 128 right next to the exocrine 127, is rejected.
 */
package cz.alvidor.felk.bia.analysis.dataset;

import org.junit.Assert;
import org.junit.Test;

public class SampleClassTest {

    @Test
    public void groundTruthLevels() {
        Assert.assertEquals(SampleClass.BACKGROUND, SampleClass.fromPixel(0));
        Assert.assertEquals(SampleClass.EXOCRINE, SampleClass.fromPixel(127));
        Assert.assertEquals(SampleClass.ISLET, SampleClass.fromPixel(255));
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherGreyLevelIsRejected() {
        SampleClass.fromPixel(128);
    }
}
