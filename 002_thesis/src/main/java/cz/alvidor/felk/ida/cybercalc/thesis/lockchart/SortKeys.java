package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

/**
 * Change only the task with regards to the original matrix by putting keys in a
 * different order. Does not modify the actual lock or key names.
 */
public class SortKeys implements Matrix {

	/**
	 * Thing whose keys we will be reordering.
	 */
	private final Matrix orig;

	/**
	 * Sorted index of every key of {@link #orig}, indexed by its original id.
	 */
	private final int[] orig2this;

	/**
	 * Original key id for every sorted index; the inverse of orig2this.
	 */
	private final int[] this2orig;

	/**
	 * Create a matrix that sorts keys from the original matrix according to the
	 * number of locks they can open, ordering the more general keys higher.
	 *
	 * @param orig
	 *            some keys
	 */
	public SortKeys(Matrix orig) {
		// Sorts by descending number of opened locks; subtracting non-negative lengths cannot
		// overflow.
		this(Objects.requireNonNull(orig), (k1, k2) -> k2.eigen.length - k1.eigen.length);
	}

	/**
	 * Reorder keys of the given matrix according to the given comparator
	 * criterion.
	 *
	 * @param orig
	 *            some access matrix
	 * @param criterion
	 *            how to sort the keys
	 */
	public SortKeys(Matrix orig, Comparator<Key> criterion) {
		this.orig = Objects.requireNonNull(orig);
		// Zero dimensions are enough here; the task only supplies the Key objects to sort.
		Task task = new Task(0, 0, orig, null);
		// Arrays.sort on objects is stable, so keys opening equally many locks keep their original
		// relative order.
		Arrays.sort(task.keys, Objects.requireNonNull(criterion));
		orig2this = new int[task.keys.length];
		this2orig = new int[task.keys.length];
		for (int neu = 0; neu < task.keys.length; neu++) {
			orig2this[task.keys[neu].id] = neu;
			this2orig[neu] = task.keys[neu].id;
		}
	}

	@Override
	public int keys() {
		return orig.keys();
	}

	@Override
	public int locks() {
		return orig.locks();
	}

	@Override
	public boolean opens(int key, int lock) {
		return orig.opens(this2orig[key], lock);
	}

	@Override
	public String keyName(int key) {
		return orig.keyName(this2orig[key]);
	}

	@Override
	public String lockName(int lock) {
		// Locks are not reordered, so lock queries pass straight through.
		return orig.lockName(lock);
	}

	/**
	 * Convert a solution to the original matrix into a solution for this
	 * sorted matrix.
	 *
	 * @param solution
	 *            a solution of the original, unsorted matrix
	 * @return solution with the same shapes and cuts but keyed according to
	 *         this matrix's sorting order
	 */
	public Solution sortSolution(Solution solution) {
		if (solution == null) {
			return null;
		}
		// Sorted key k is looked up as original key this2orig[k] in the given solution.
		return new SolutionImpl(solution, this2orig);
	}

	/**
	 * Convert a solution to this sorted matrix into a solution for the original
	 * one.
	 *
	 * @param solution
	 *            a solution of this sorted matrix
	 * @return solution with the same shapes and cuts but keyed according to the
	 *         original order
	 */
	public Solution restoreSolution(Solution solution) {
		if (solution == null) {
			return null;
		}
		// Original key k is looked up as sorted key orig2this[k], the reverse of sortSolution.
		return new SolutionImpl(solution, orig2this);
	}

	private class SolutionImpl implements Solution {

		private final Solution orig;

		private final int[] keyMap;

		public SolutionImpl(Solution orig, int[] keyMap) {
			this.orig = orig;
			this.keyMap = keyMap;
		}

		@Override
		public Shape keyShape(int key) {
			if (key >= keyMap.length) {
				return null;
			}
			return orig.keyShape(keyMap[key]);
		}

		@Override
		public Planes lockPlanes(int lock) {
			return orig.lockPlanes(lock);
		}
	}
}
