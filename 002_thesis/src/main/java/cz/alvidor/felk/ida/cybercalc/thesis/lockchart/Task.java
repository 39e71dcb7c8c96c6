/*
 * Builds the two-sided view of a lock chart that the sorting and structure code reads. Each Key
 * gets the locks it opens (eigen) and the locks that block it (block), and each Lock gets the
 * matching keys. Both can also carry a fixed shape or plane set taken from an optional partial
 * solution. The constructor reads the matrix twice: one pass counts and the other fills, so every
 * array is sized exactly. Depths and positions are only stored and handed back through Dimensions.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

public class Task implements Dimensions {

    private final int pos;
    private final int depths;

    public final Key[] keys;
    public final Lock[] locks;
    public final Matrix matrix;

    public Task(int depths, int positions, Matrix matrix, Solution partial) {
        this.pos = positions;
        this.depths = depths;
        this.matrix = matrix;

        this.keys = new Key[matrix.keys()];
        this.locks = new Lock[matrix.locks()];

        // Tallies from one pass over opens(): true raises the eigen counts and false raises the
        // blocked counts, so for every key eigen plus blocked equals locks().
        final int[] eigenKeys = new int[matrix.locks()];
        final int[] eigenLocks = new int[matrix.keys()];
        final int[] blockedKeys = new int[matrix.locks()];
        final int[] blockedLocks = new int[matrix.keys()];

        // calculate number of eigen and block keys
        for (int key = matrix.keys() - 1; key >= 0; --key) {
            for (int lock = matrix.locks() - 1; lock >= 0; --lock) {
                if (matrix.opens(key, lock)) {
                    ++eigenKeys[lock];
                    ++eigenLocks[key];
                } else {
                    ++blockedKeys[lock];
                    ++blockedLocks[key];
                }
            }
        }

        // create keys with their fixed shapes
        for (int key = matrix.keys() - 1; key >= 0; --key) {
            Shape fix = null;
            // With no partial solution every fix stays null; otherwise the shape or planes come
            // from the solution at the same index.
            if (partial != null) {
                fix = partial.keyShape(key);
            }

            keys[key] = new Key(key, eigenLocks[key], blockedLocks[key], fix);
        }

        // create locks with their fixed planes
        for (int lock = matrix.locks() - 1; lock >= 0; --lock) {
            Planes fix = null;
            if (partial != null) {
                fix = partial.lockPlanes(lock);
            }

            locks[lock] = new Lock(lock, eigenKeys[lock], blockedKeys[lock], fix);
        }

        // link all eigen and block locks to their keys and vice versa
        for (int key = matrix.keys() - 1; key >= 0; --key) {
            for (int lock = matrix.locks() - 1; lock >= 0; --lock) {
                if (matrix.opens(key, lock)) {
                    // The first-pass counters become fill cursors, so each array is filled from
                    // its end. Both loops run downward, so eigen and block arrays end up in
                    // ascending index order and every counter returns to zero.
                    keys[key].eigen[--eigenLocks[key]] = locks[lock];
                    locks[lock].eigen[--eigenKeys[lock]] = keys[key];
                } else {
                    keys[key].block[--blockedLocks[key]] = locks[lock];
                    locks[lock].block[--blockedKeys[lock]] = keys[key];
                }
            }
        }
    }

    @Override
    public int depths() {
        return depths;
    }

    @Override
    public int pos() {
        return pos;
    }
}
