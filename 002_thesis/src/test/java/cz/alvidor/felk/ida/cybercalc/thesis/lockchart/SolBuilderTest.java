/*
 * Tests for Solution.Builder. They check that assigned key shapes are returned, that lock planes
 * are filled from the keys that open them, and that indexes out of range give null.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;

import org.junit.Assert;
import org.junit.Test;

public class SolBuilderTest {

	@Test
	public void returnsGivenKeys() {
		Shape a = new Shape(new int[] { 0, 1, 2 }, 7);
		Shape b = new Shape(new int[] { 2, 3, 4 }, 7);
		Shape c = new Shape(new int[] { 4, 5, 6 }, 7);
		// Shape a acts as the Dimensions here, giving depths 7 and 3 positions.
		Solution.Builder s = new Solution.Builder(a, new DMatrix(2, 3));
		s.key(0, a);
		s.key(1, b);
		s.key(2, c);
		Assert.assertEquals(a, s.keyShape(0));
		Assert.assertEquals(b, s.keyShape(1));
		Assert.assertEquals(c, s.keyShape(2));
		// keyShape returns null both for an index at or past the shapes array length and for a key
		// that was never assigned.
		Assert.assertEquals(null, s.keyShape(3));
		Assert.assertEquals(null, s.keyShape(4));
	}

	@Test
	public void autoFillWorks() {
		Shape s1 = new Shape(new int[] { 0, 1, 2 }, 4);
		Shape s2 = new Shape(new int[] { 0, 1, 3 }, 4);
		Solution.Builder builder = new Solution.Builder(s1, new DMatrix(2, 3));
		builder.key(0, s1);
		builder.key(1, s2);
		// The expected planes hold both shapes, because key() adds a shape only to the locks
		// listed as that key's eigen.
		Planes planes = new Planes(s1);
		planes.add(s1);
		planes.add(s2);
		Assert.assertEquals(planes, builder.lockPlanes(0));
	}

	@Test
	public void outOfBorderGivesNull() {
		Shape s1 = new Shape(new int[] { 0, 1, 2 }, 4);
		Shape s2 = new Shape(new int[] { 0, 1, 3 }, 4);
		Solution.Builder builder = new Solution.Builder(s1, new DMatrix(2, 3));
		builder.key(0, s1);
		builder.key(1, s2);
		Assert.assertNull(builder.keyShape(2));
		// lockPlanes returns null for any lock at or past the planes array length.
		Assert.assertNull(builder.lockPlanes(3));
	}
}
