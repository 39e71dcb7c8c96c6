/*
 * Unit tests for Shape. They check the base-depths id encoding in both directions, that ids are
 * unique, toString, sag and parsing from a string.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.math.Combinatorics;

import org.junit.Assert;
import org.junit.Test;

public class ShapeTest {

	@Test
	public void testTrivialId() {
		// An id of 0 decodes to every digit being zero.
		Shape s = new Shape(0, 2, 5);
		Assert.assertEquals(0, s.id());
		Assert.assertEquals(5, s.pos());
		Assert.assertEquals(0, s.dat(0));
		Assert.assertEquals(0, s.dat(1));
		Assert.assertEquals(0, s.dat(2));
		Assert.assertEquals(0, s.dat(3));
	}

	@Test
	public void testBinaryEncoding() {
		Shape s = new Shape(new int[] { 0, 1, 0, 1 }, 2);
		// The least significant digit comes first, so the id is 0*1 + 1*2 + 0*4 + 1*8 = 10.
		Assert.assertEquals(1 * 2 + 1 * 8, s.id());
		Assert.assertEquals(4, s.pos());
		Assert.assertEquals(0, s.dat(0));
		Assert.assertEquals(1, s.dat(1));
		Assert.assertEquals(0, s.dat(2));
		Assert.assertEquals(1, s.dat(3));
		Shape t = new Shape(s.id(), 2, s.pos());
		// equals compares only ids, so this confirms the round trip from digits to id and back.
		Assert.assertEquals(s, t);
	}

	@Test
	public void testToString() {
		Assert.assertEquals("0102", new Shape(new int[] { 0, 1, 0, 2 }, 3).toString());
	}


	@Test
	public void idsAreUnique() {
		int depths = 4;
		// With 4^3 = 64 slots and 64 digit combinations, marking every slot proves that no two
		// combinations share an id.
		boolean[] found = new boolean[Combinatorics.power(depths, 3)];
		for (int a = 0; a < depths; a++) {
			for (int b = 0; b < depths; b++) {
				for (int c = 0; c < depths; c++) {
					int[] shape = new int[3];
					shape[0] = a;
					shape[1] = b;
					shape[2] = c;
					Shape s = new Shape(shape, depths);
					found[s.id()] = true;
					// Passing s as the Dimensions argument supplies depths 4 and 3 positions for
					// decoding.
					Shape t = new Shape(s.id(), s);
					Assert.assertArrayEquals(shape, t.toArray());
				}
			}
		}
		for (boolean value : found) {
			Assert.assertTrue(value);
		}
	}

	@Test
	public void sameAsGeneral() {
		Shape g = new Shape(new int[] { 1, 3, 2, 1 }, 4);
		Shape a = new Shape(new int[] { 0, 0, 0, 0 }, 4);
		Shape b = new Shape(new int[] { 1, 1, 1, 1 }, 4);
		Shape c = new Shape(new int[] { 1, 3, 1, 1 }, 4);
		Assert.assertEquals(0, g.sag(a));
		// Only positions 0 and 3 match, both holding 1.
		Assert.assertEquals(2, g.sag(b));
		Assert.assertEquals(3, g.sag(c));
	}

	@Test
	public void strings() {
		// Each character is read as a base-36 digit, and 5 is then the radix used for the id.
		Shape a = new Shape("23423", 5);
		Shape b = new Shape(new int[] { 2, 3, 4, 2, 3 }, 5);
		Assert.assertArrayEquals(a.toArray(), b.toArray());
		Assert.assertEquals(a.id(), b.id());
	}
}
