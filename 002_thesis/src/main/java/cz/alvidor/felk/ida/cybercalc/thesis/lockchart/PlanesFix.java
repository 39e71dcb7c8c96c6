package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.data.IntSet;
import cz.alvidor.felk.ida.cybercalc.thesis.data.LazyMulti;

import java.util.Arrays;

/**
 * Set of shape ids given by one multiset of present depths per position. A shape belongs to the
 * set when each of its digits is present at its position. Ids are visited counting upward with
 * position 0 as the least significant digit.
 */
public class PlanesFix implements Dimensions, IntSet {

	/**
	 * One multiset of depths for every position of the shape.
	 */
	protected final LazyMulti[] data;

	/**
	 * Create the set of planes filled with nothing.
	 * 
	 * @param depths
	 *            the number of possible values for every element
	 * @param positions
	 *            length of the shapes
	 */
	public PlanesFix(int depths, int positions) {
		assert depths > 0;
		assert positions > 0;
		data = new LazyMulti[positions];
		for (int p = 0; p < positions; p++) {
			data[p] = new LazyMulti(depths);
		}
	}

	/**
	 * Create a copy of the given set of planes.
	 */
	public PlanesFix(PlanesFix prototype) {
		data = new LazyMulti[prototype.data.length];
		for (int i = 0; i < prototype.data.length; i++) {
			data[i] = new LazyMulti(prototype.data[i]);
		}
	}

	@Override
	public final int pos() {
		return data.length;
	}

	@Override
	public final int depths() {
		// All positions share one depth range, so position 0 answers for all. The constructor
		// asserts there is at least one position.
		return data[0].maxItem();
	}

	/**
	 * Check whether the given depth is present at the given position.
	 * 
	 * @param pos
	 *            position in shape
	 * @param depth
	 *            depth to test for position
	 */
	public final boolean cut(int pos, int depth) {
		return data[pos].has(depth);
	}

	/**
	 * Are there no depths at all in the plane set?
	 */
	public final boolean empty() {
		for (int p = 0; p < pos(); p++) {
			// A position with no depth has start at or beyond depths(). The set counts as empty
			// only when every position is like that, so one empty position alone does not make
			// empty() true, although enterings() is then 0.
			if (start(p) < depths()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Find the first present depth for the given position.
	 * 
	 * @param pos
	 *            position in the shape
	 */
	public final int start(int pos) {
		return data[pos].start();
	}

	/**
	 * Find the next present depth after the given one for the given
	 * position.
	 * 
	 * @param pos
	 *            position in shape
	 * @param depth
	 *            arbitrary depth that does not need to be present
	 * @return a depth that is {@code >depth} or {@code >=depths()} if no other
	 *         is available
	 */
	public final int next(int pos, int depth) {
		return data[pos].next(depth);
	}

	@Override
	public final int start() {
		// Builds the smallest member id, e.g. depths 5 and starts {1,1,0,4} give 1 + 1*5 + 0*25 +
		// 4*125 = 506. This assumes every position has some depth.
		int shape = 0;
		int radix = 1;
		for (LazyMulti depth : data) {
			shape += radix * depth.start();
			radix *= depths();
		}
		return shape;
	}

	@Override
	public final int next(int id) {
		// find the first incrementable position
		int pos = 0;
		// Walk up from the least significant digit, dividing that digit out of id, until a
		// position offers a larger present depth than its current digit.
		for (; pos < pos() && !data[pos].goon(data[pos].next(id % depths()));) {
			id /= depths();
			pos++;
		}
		if (pos == pos()) {
			return -1; // stop; no more shapes available
		}
		// increment value at this position (leaving other positions unchanged)
		id += data[pos--].next(id % depths()) - id % depths();
		// reset all lower positions to their first depth
		for (; pos >= 0; pos--) {
			// Lower digits are rebuilt from the most significant one down, so each multiply shifts
			// the digits already placed up by one position.
			id *= depths();
			id += data[pos].start();
		}
		assert pos == -1;
		return id;
	}

	@Override
	public boolean goon(int id) {
		// next returns -1 once the last combination is passed; every real id is non-negative.
		return id >= 0;
	}

	/**
	 * Multiplicity of the given depth at the given position.
	 * 
	 * @param pos
	 *            position along the cut line
	 * @param depth
	 *            depth of the thing in this position
	 */
	public int support(int pos, int depth) {
		return data[pos].count(depth);
	}

	/**
	 * Returns the number of distinct shapes contained in the planes. This is
	 * the number of times {@code has} is true in iterations over the possible
	 * shapes id.
	 * 
	 * @see IntSet#size()
	 */
	public int enterings() {
		int product = 1;
		for (int p = 0; p < pos(); p++) {
			// Product of the per-position counts, e.g. counts 1, 3, 2, 2 give 12 shapes. It is 0
			// if any position has no depth.
			product *= enterings(p);
		}
		return product;
	}

	@Override
	public int size() {
		return enterings();
	}

	/**
	 * Return the number of depths present at the position.
	 */
	protected int enterings(int pos) {
		int count = 0;
		for (int d = start(pos); d < depths(); d = next(pos, d)) {
			count++;
		}
		return count;
	}

	/**
	 * Returns the first position with more than one present depth, or
	 * {@code pos()} if there is none.
	 */
	public int prefix() {
		for (int p = 0; p < pos(); p++) {
			// A second present depth exists exactly when next after the first one is still below
			// depths().
			int n = next(p, start(p));
			if (n < depths()) {
				return p;
			}
		}
		return pos();
	}

	/**
	 * True if the shape with the given id is not blocked by the planes.
	 */
	@Override
	public boolean has(int value) {
		return !blocked(new Shape(value, this));
	}

	/**
	 * True if some depth of the shape is missing at its position in the
	 * planes.
	 */
	public boolean blocked(Shape shape) {
		// Only the positions both sides share are compared; extra positions on either side never
		// block.
		int shared = Math.min(shape.pos(), pos());
		for (int pos = 0; pos < shared; pos++) {
			if (!cut(pos, shape.dat(pos))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Convert the planes representation to an array of arrays, each line
	 * containing the possible depths at the given position.
	 * <p>
	 * The array is a copy independent from this object.
	 * 
	 * @return a fully-packed array where each row contains exactly
	 *         {@code enterings(p)} values
	 */
	public int[][] toArray() {
		int[][] out = new int[pos()][];
		for (int p = 0; p < pos(); p++) {
			out[p] = toArray(p);
		}
		return out;
	}

	/**
	 * Convert the depths for a single position to an array. See
	 * {@link #toArray()}.
	 */
	public int[] toArray(int p) {
		int size = 0;
		for (int d = start(p); d < depths(); d = next(p, d)) {
			size++;
		}
		int[] out = new int[size];
		for (int d = start(p); d < depths(); d = next(p, d)) {
			// size counts down from out.length, so this fills out from index 0 upward in
			// increasing depth order.
			out[out.length - size--] = d;
		}
		return out;
	}

	/**
	 * Print the set of planes in a human-readable format. The lines are
	 * separated by {@code '|'} and each line lists its depths without
	 * separators.
	 */
	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		for (int p = 0; p < pos(); p++) {
			if (p > 0) {
				out.append("|");
			}
			for (int d = start(p); d < depths(); d = next(p, d)) {
				out.append(d);
			}
		}
		return out.toString();
	}

	/**
	 * Implemented as hash code of the entire array.
	 */
	@Override
	public int hashCode() {
		// Matches equals, which compares the same arrays with deepEquals.
		return Arrays.deepHashCode(data);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		PlanesFix other = (PlanesFix) obj;
		return Arrays.deepEquals(data, other.data);
	}

	/**
	 * Create a copy of the planes with the given shape added.
	 * 
	 * @param planes
	 *            the cuts that have been made so far
	 * @param shape
	 *            the new shape to add
	 * @return a modified copy of the original, the original stays unchanged
	 */
	public static PlanesFix add(PlanesFix planes, Shape shape) {
		// The copy is modified and returned, so the passed planes stay as they were.
		Planes p = new Planes(planes);
		p.add(shape);
		return p;
	}

	/**
	 * Create a copy of the planes with the given shape removed. This is the
	 * reversal of {@link #add(PlanesFix, Shape)}.
	 * 
	 * @param planes
	 *            the plane set the shape was added to previously
	 * @param shape
	 *            the shape to be removed
	 * @return a modified copy of the original, the original stays unchanged
	 */
	public static PlanesFix del(PlanesFix planes, Shape shape) {
		Planes p = new Planes(planes);
		p.del(shape);
		return p;
	}
}
