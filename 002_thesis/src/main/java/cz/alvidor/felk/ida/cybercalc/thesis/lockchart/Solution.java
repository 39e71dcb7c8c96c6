package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

/**
 * The solution is a selection of shapes or alternatively cut lines for all
 * available keys.
 */
public interface Solution {

	/**
	 * Find the shape assigned to the given key.
	 *
	 * @param key
	 *            0..{@link Matrix#keys()}
	 */
	public Shape keyShape(int key);

	/**
	 * Get the cut lines for the given lock held open by the keys in this
	 * solution.
	 *
	 * @param lock
	 *            0..{@link Matrix#locks()}
	 */
	public Planes lockPlanes(int lock);

	/**
	 * Constructs a solution incrementally.
	 */
	class Builder implements Solution {

		/**
		 * Source of which locks each key opens; key() relies on it to update planes.
		 */
		private final Task task;

		/**
		 * Key selection, indexed by key id.
		 */
		private final Shape[] shapes;

		private final Planes[] planes;

		@Override
		public Shape keyShape(int key) {
			// Only the upper bound is checked; a negative index still throws.
			return key >= shapes.length ? null : shapes[key];
		}

		@Override
		public Planes lockPlanes(int lock) {
			return lock >= planes.length ? null : planes[lock];
		}

		/**
		 * Create an empty solution builder.
		 *
		 * @param dims
		 *            defines the lengths of shape
		 * @param task
		 *            result must match this task
		 */
		public Builder(Dimensions dims, Matrix task) {
			this.task = new Task(dims.depths(), dims.pos(), task, null);
			shapes = new Shape[task.keys()];
			planes = new Planes[task.locks()];
			for (int i = 0; i < planes.length; i++) {
				// Every lock starts with empty planes of the same dimensions as the shapes.
				planes[i] = new Planes(dims);
			}
		}

		/**
		 * Create an empty solution builder.
		 *
		 * @param task
		 *            result must match this task
		 */
		public Builder(Task task) {
			this.task = task;
			shapes = new Shape[task.keys.length];
			planes = new Planes[task.locks.length];
			for (int i = 0; i < planes.length; i++) {
				planes[i] = new Planes(task);
			}
		}

		/**
		 * Create a copy of the given initial solution that can be modified
		 * later maintaining a sensible state.
		 */
		public Builder(Task task, Solution solution) {
			this(task);
			for (Key key : task.keys) {
				// Goes through key() so the lock planes are rebuilt from the shapes instead of
				// copied.
				key(key.id, solution.keyShape(key.id));
			}
		}

		/**
		 * Assign a shape to the given key and update the planes of the locks
		 * it opens.
		 *
		 * @param key
		 *            0..{@link Matrix#keys()}
		 * @param shape
		 *            shape of the key
		 * @return this to allow chaining calls
		 */
		public Builder key(int key, Shape shape) {
			Shape old = shapes[key];
			if (old != null) {
				// remove the previous shape
				// but only from the locks that the key opens
				for (Lock eigen : task.keys[key].eigen) {
					planes[eigen.id].del(old);
				}
			}
			shapes[key] = shape;
			// add the new shape to all locks the key opens
			for (Lock eigen : task.keys[key].eigen) {
				planes[eigen.id].add(shape);
			}
			return this;
		}
	}
}
