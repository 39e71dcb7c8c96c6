/*
 * Tests that ShapeMod.dat keeps the id consistent with the digits.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import org.junit.Assert;
import org.junit.Test;

public class ShapeModTest {

	@Test
	public void testDat() {
		Shape s = new Shape(new int[] { 3, 4, 1, 0, 3 }, 5);
		ShapeMod m = new ShapeMod(new int[] { 3, 4, 3, 0, 3 }, 5);
		// The id drops by (3-1)*5^2 = 50.
		m.dat(2, 1);
		Assert.assertEquals(s.id(), m.id());
		Assert.assertArrayEquals(s.toArray(), m.toArray());
	}
}
