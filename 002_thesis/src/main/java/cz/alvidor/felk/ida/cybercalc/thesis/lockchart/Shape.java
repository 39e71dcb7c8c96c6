package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.Arrays;

/**
 * Fixed-length vector of depths together with its base-depths id. Equality and hash use only the
 * id.
 */
public class Shape implements Dimensions {

	/**
	 * Identifier of the shape. If the number of positions on a shape is n and
	 * therefore the numbers on the shape can be thought of as a vector v of n
	 * elements (each between 0 and depths), then the shape identifier is simply
	 * the sum of "depths ^position * values[position]" for all positions. That
	 * is, v interpreted as a number in base depths, least significant digit
	 * first.
	 */
	protected int id;

	/**
	 * Range of possible values of depths.
	 */
	protected final int depths;

	/**
	 * Depth of the cut at each position.
	 */
	protected final int[] shape;

	/**
	 * Create a new shape identifier.
	 *
	 * @param shape
	 *            array of possible values
	 * @param dim
	 *            number of dimensions and size of the domain for every location
	 */
	public Shape(int[] shape, Dimensions dim) {
		this(shape, dim.depths());
	}

	/**
	 * Create a new shape and copy the given array's contents into it.
	 *
	 * @param shape
	 *            array of cut positions
	 * @param depths
	 *            number of different positions possible for every element in
	 *            the array. Used to compute the id. All values in the array
	 *            must be smaller than this value.
	 */
	public Shape(int[] shape, int depths) {
		// The array is copied, so later changes to the caller's array do not reach this shape.
		this.shape = Arrays.copyOf(shape, shape.length);
		this.depths = depths;
		int yd = 0;
		int radix = 1;
		for (int p = 0; p < pos(); p++) {
			// Example: {0,1,0,1} with depths 2 gives 0 + 1*2 + 0*4 + 1*8 = 10. The id is an int,
			// so depths^positions must fit in int.
			yd += radix * dat(p);
			radix *= depths;
		}
		id = yd;
	}

	/**
	 * Create shape from the given identifier.
	 *
	 * @param id
	 *            < depths^pos
	 * @param dim
	 *            shape descriptor, see {@link #Shape(int, int, int)}
	 */
	public Shape(int id, Dimensions dim) {
		this(id, dim.depths(), dim.pos());
	}

	/**
	 * Create a shape from its identifier.
	 *
	 * @param id
	 *            id of key or cut with regard to the given depths, must be
	 *            smaller than {@code depths^positions}
	 * @param depths
	 *            number of possible values
	 * @param positions
	 *            length of the shape
	 */
	public Shape(int id, int depths, int positions) {
		this.id = id;
		this.depths = depths;
		shape = new int[positions];
		for (int p = 0; p < pos(); p++) {
			// Digits come out least significant first: id 10 with depths 2 gives 0,1,0,1.
			shape[p] = id % depths;
			id /= depths;
		}
		assert id < depths;
	}

	/**
	 * Create a shape from a string.
	 *
	 * @param str
	 *            string of base36 digits
	 * @param depths
	 *            number of possible values for every digit
	 */
	public Shape(String str, int depths) {
		this.id = 0;
		this.shape = new int[str.length()];
		this.depths = depths;
		int radix = 1;
		for (int i = 0; i < str.length(); i++) {
			int code = str.codePointAt(i);
			// Base 36 digits are 0-9 then a-z; digit returns -1 for any other character. "23423"
			// with depths 5 gives id 2 + 15 + 100 + 250 + 1875 = 2242.
			int depth = Character.digit(code, Character.MAX_RADIX);
			assert depth >= 0;
			shape[i] = depth;
			id += radix * depth;
			radix *= depths;
		}
	}

	/**
	 * The determining factor of the shape.
	 *
	 * @return id of the shape, a value in <code>[0,{@link #depths}^{@link #pos()})</code>
	 */
	public final int id() {
		return id;
	}

	@Override
	public final int pos() {
		return shape.length;
	}

	@Override
	public int depths() {
		return depths;
	}

	/**
	 * The value of the shape at the given position.
	 *
	 * @param pos
	 *            value in the range 0 inclusive to {@link #pos}
	 * @return < {@link #depths}
	 */
	public final int dat(int pos) {
		return shape[pos];
	}

	/**
	 * The number of positions in which the two shapes are the same.
	 */
	public final int sag(Shape that) {
		assert this.pos() == that.pos();
		int out = 0;
		for (int p = 0; p < this.pos(); p++) {
			if (this.dat(p) == that.dat(p)) {
				out++;
			}
		}
		return out;
	}

	/**
	 * Return a copy of the shape.
	 */
	public int[] toArray() {
		return Arrays.copyOf(shape, shape.length);
	}

	/**
	 * The values of this shape, each printed as a base36 digit.
	 */
	@Override
	public String toString() {
		char[] out = new char[shape.length];
		for (int p = 0; p < pos(); p++) {
			// forDigit yields a null character for values of 36 or more.
			out[p] = Character.forDigit(dat(p), Character.MAX_RADIX);
		}
		return new String(out);
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Shape other = (Shape) obj;
		// Shapes of different length or depths but the same id are equal here.
		return id == other.id; // checking only for ids is enough in this case
	}
}
