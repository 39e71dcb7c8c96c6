package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import cz.alvidor.felk.ida.cybercalc.thesis.math.Combinatorics;

/**
 * Mutable variant of {@link Shape}.
 */
public class ShapeMod extends Shape {

	/**
	 * Create a modifiable shape.
	 *
	 * @param shape
	 *            non-null array of values
	 * @param dim
	 *            shape descriptor, see {@link Shape#Shape(int[], int)}
	 */
	public ShapeMod(int[] shape, Dimensions dim) {
		super(shape, dim);
	}

	/**
	 * Create a modifiable shape.
	 *
	 * @param shape
	 *            contents will be copied into shape
	 * @param depths
	 *            number of different values possible for every cell
	 */
	public ShapeMod(int[] shape, int depths) {
		super(shape, depths);
	}

	/**
	 * Create a new modifiable shape specified by the given id.
	 *
	 * @param id
	 *            id of key or cut with regard to the given depths, must be
	 *            smaller than {@code depths^positions}
	 * @param dim
	 *            number of positions and number of possible values for every
	 *            position
	 */
	public ShapeMod(int id, Dimensions dim) {
		super(id, dim);
	}

	/**
	 * Create a new modifiable shape specified by the given id.
	 *
	 * @param id
	 *            id of key or cut with regard to the given depths, must be
	 *            smaller than {@code depths^positions}
	 * @param depths
	 *            number of possible values for every element in the shape
	 * @param positions
	 *            number of locations, {@code 0<positions} is expected
	 */
	public ShapeMod(int id, int depths, int positions) {
		super(id, depths, positions);
	}

	/**
	 * Overwrite a digit in the shape.
	 *
	 * @param pos
	 *            position of the digit in the string
	 * @param depth
	 *            new, updated value
	 */
	public void dat(int pos, int depth) {
		// Position pos weighs depths^pos, so the id moves by the digit change times that weight,
		// e.g. depths 5, position 2, 3 to 1 gives -2 * 25 = -50.
		int radix = Combinatorics.power(depths, pos);
		id += (depth - shape[pos]) * radix;
		// Must come after the id update, which reads the old digit.
		shape[pos] = depth;
	}
}
