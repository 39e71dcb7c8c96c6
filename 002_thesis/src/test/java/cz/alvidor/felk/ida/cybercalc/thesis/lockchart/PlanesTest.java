/*
 * Unit tests for the plane sets. They cover in-place add and del on Planes, the product count
 * returned by enterings, the static PlanesFix.add and PlanesFix.del that return a changed copy,
 * and walking every shape id that the planes allow with start, next and goon.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class PlanesTest {

	@Test
	public void cutAffectsNextAndFirst() {
		Planes p = new Planes(2, 4);
		Shape s = new Shape(new int[] { 0, 1, 0, 1 }, 2);
		// A fresh set counts as empty because start(p) is at least depths() at every position,
		// which is the test empty() uses.
		Assert.assertTrue(p.empty());
		p.add(s);
		// After a single shape is added, each position holds only that shape's digit, so start(p)
		// returns that digit.
		Assert.assertTrue(p.start(0) == 0);
		Assert.assertTrue(p.start(1) == 1);
		Assert.assertTrue(p.start(2) == 0);
		Assert.assertTrue(p.start(3) == 1);
	}

	@Test
	public void cutAndDelAreIdempotent() {
		Planes p = new Planes(4, 4);
		Shape s = new Shape(new int[] { 0, 1, 2, 3 }, p.depths());
		Shape t = new Shape(new int[] { 3, 2, 1, 0 }, p.depths());
		// The three sequences show that del undoes add in any order, including deletes done in
		// reverse order or in the same order as the adds.
		p.add(s);
		p.del(s);
		Assert.assertTrue(p.empty());
		p.add(t);
		p.add(s);
		p.del(t);
		p.del(s);
		Assert.assertTrue(p.empty());
		p.add(t);
		p.add(s);
		p.del(s);
		p.del(t);
		Assert.assertTrue(p.empty());
	}

	@Test
	public void countEmptyEnterings() {
		// Each position holds zero depths, so the product over positions is 0 rather than 1.
		Assert.assertEquals(0, new Planes(4, 2).enterings());
	}

	@Test
	public void countEnterings() {
		Planes p = new Planes(3, 3);
		p.add(new Shape(new int[] { 0, 1, 2 }, p.depths()));
		Assert.assertEquals(1, p.enterings());
		p.add(new Shape(new int[] { 2, 1, 0 }, p.depths()));
		// Positions now hold {0,2}, {1} and {2,0}, so the count is 2*1*2 = 4.
		Assert.assertEquals(4, p.enterings());
	}

	@Test
	public void copyOnWrite() {
		// note usage of the FIX implementation, not the regular one
		PlanesFix p = new PlanesFix(3, 3);
		Assert.assertEquals(0, p.enterings());
		PlanesFix q = PlanesFix.add(p, new Shape(new int[] { 0, 1, 2 }, p));
		Assert.assertEquals(0, p.enterings());
		Assert.assertEquals(1, q.enterings());
		// r is built from p, not q, so it starts with no depths and still has none.
		PlanesFix r = PlanesFix.del(p, new Shape(new int[] { 0, 1, 2 }, p));
		Assert.assertEquals(0, p.enterings());
		Assert.assertEquals(1, q.enterings());
		Assert.assertEquals(0, r.enterings());
	}

	@Test
	public void copiesKeepEarlierDepths() {
		PlanesFix p = PlanesFix.add(new PlanesFix(3, 3), new Shape(new int[] { 0, 1, 2 }, 3));
		PlanesFix q = PlanesFix.add(p, new Shape(new int[] { 2, 1, 0 }, 3));
		// Positions hold {0,2}, {1} and {0,2}: 2 * 1 * 2 = 4 combinations.
		Assert.assertEquals(4, q.enterings());
		// Equality compares the per-position multisets, so removing the second shape must restore
		// the exact counts of p.
		Assert.assertEquals(p, PlanesFix.del(q, new Shape(new int[] { 2, 1, 0 }, 3)));
		Assert.assertEquals(new PlanesFix(3, 3), new PlanesFix(3, 3));
	}

	@Test
	public void shapeIterator() {
		Planes p = new Planes(5, 4);
		p.add(new Shape(new int[] { 1, 1, 3, 4 }, p));
		p.add(new Shape(new int[] { 1, 2, 0, 4 }, p));
		p.add(new Shape(new int[] { 1, 3, 3, 2 }, p));
		// Positions hold {1}, {1,2,3}, {3,0} and {4,2}, so 1*3*2*2 = 12 shapes are expected.
		Set<Shape> exp = new HashSet<>();
		exp.add(new Shape(new int[] { 1, 1, 3, 4 }, p));
		exp.add(new Shape(new int[] { 1, 2, 3, 4 }, p));
		exp.add(new Shape(new int[] { 1, 3, 3, 4 }, p));
		exp.add(new Shape(new int[] { 1, 1, 0, 4 }, p));
		exp.add(new Shape(new int[] { 1, 2, 0, 4 }, p));
		exp.add(new Shape(new int[] { 1, 3, 0, 4 }, p));
		exp.add(new Shape(new int[] { 1, 1, 3, 2 }, p));
		exp.add(new Shape(new int[] { 1, 2, 3, 2 }, p));
		exp.add(new Shape(new int[] { 1, 3, 3, 2 }, p));
		exp.add(new Shape(new int[] { 1, 1, 0, 2 }, p));
		exp.add(new Shape(new int[] { 1, 2, 0, 2 }, p));
		exp.add(new Shape(new int[] { 1, 3, 0, 2 }, p));
		// next returns -1 once no position can be advanced, and goon is then false. remove
		// returning true rejects any duplicate or unexpected id, and the check after the loop
		// rejects any shape that was missed.
		for (int id = p.start(); p.goon(id); id = p.next(id)) {
			Shape s = new Shape(id, p);
			Assert.assertTrue(exp.remove(s));
		}
		Assert.assertTrue(exp.toString(), exp.isEmpty());
	}
}
