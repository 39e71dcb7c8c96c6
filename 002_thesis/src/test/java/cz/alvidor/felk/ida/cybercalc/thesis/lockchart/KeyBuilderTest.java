package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class KeyBuilderTest {

    private static List<String> shapes(KeyBuilder builder) {
        List<String> out = new ArrayList<>();
        builder.forEach(shape -> out.add(Arrays.toString(shape.toArray())));
        return out;
    }

    /**
     * Two positions of three depths. Jump 1 and plateau 2 keep the neighbours one depth apart;
     * jump 2 with gain 2 keeps only the extremes; contour 1 forbids a depth twice.
     */
    @Test
    public void generatesOnlyShapesWithinTheLimits() {
        Assert.assertEquals(Arrays.asList("[1, 0]", "[0, 1]", "[2, 1]", "[1, 2]"),
                shapes(new KeyBuilder(2, 3, 1, 0, 2, 2)));
        Assert.assertEquals(Arrays.asList("[2, 0]", "[0, 2]"),
                shapes(new KeyBuilder(2, 3, 2, 2, 2, 2)));
        Assert.assertEquals(9 - 3, shapes(new KeyBuilder(2, 3, 2, 0, 1, 2)).size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void jumpMustStayBelowDepths() {
        new KeyBuilder(2, 3, 3, 0, 2, 2);
    }
}
