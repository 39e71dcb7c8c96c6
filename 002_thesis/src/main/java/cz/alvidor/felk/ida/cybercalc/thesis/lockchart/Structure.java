package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Key dependency structure of a lock chart.</p>
 * <p>
 * Master keys open more than one lock. Every other key opens exactly one
 * eigen-lock; keys whose eigen-locks are opened by the same master keys share
 * a prototype lock.</p>
 * <p>
 * The {@code prototype[]} field contains, for the first key of each prototype
 * lock, the number of keys sharing that prototype lock.</p>
 */
public class Structure {

    /**
     * The last key that opens more than one lock, or -1 if there is none.
     */
    public final int lastMaster;

    /**
     * For the first key of each prototype lock, the number of keys sharing it.
     */
    public final int[] prototype;

    /**
     * Initialize the last master key and the prototype counts.
     *
     * @param eigens eigen-structure of the given lock chart + eigen-dimensions
     */
    public Structure(Task eigens) {
        // This stays -1 when no key opens more than one lock.
        int lastMaster = -1;

        // There is one slot per key; a slot is non-zero only at the first key of each group.
        prototype = new int[eigens.keys.length];

        // map from a list of master keys to the first key whose eigen-lock they open
        Map<List<Key>, Key> protoMap = new HashMap<>(eigens.locks.length);

        // For each individual key, find if its lock is a prototype lock
        for (final Key key : eigens.keys) {
            // Keys are visited in index order, so lastMaster ends as the highest index of any
            // master key.
            if (key.eigen.length > 1) {
                // Key opens more than one lock, it is a master key
                lastMaster = key.id;
                continue;
            }

            // collect master keys that open the eigen-lock of this key
            final Lock eLock = key.eigen[0];
            // Every non-master key must open at least one lock; eigen[0] throws for a key that
            // opens none.
            final List<Key> eMaster = new ArrayList<>(eLock.eigen.length);
            // Task fills eigen arrays in ascending key order, so the same set of masters always
            // yields an equal list, which the map lookup relies on.
            for (final Key candidate : eLock.eigen) {
                if (candidate.eigen.length > 1) {
                    eMaster.add(candidate);

                    // master keys must precede the keys depending on them
                    if (candidate.id > key.id) {
                        // Keys are processed in index order, so a master with a larger index than
                        // a key it opens for would be handled too late.
                        throw new AssumptionFail("Prototype lock will not be ready before setting the eigen-key.");
                    }
                }
            }

            // the same prototype lock will be opened, increase the number
            final Key image = protoMap.get(eMaster);
            // Keys whose eigen-lock has no master all meet under the empty list. With no masters
            // at all, every key counts toward the first key.
            if (image != null) {
                prototype[image.id] += 1;
                continue;
            }

            // if there is no smaller key for this prototype lock, this one is the first
            protoMap.put(eMaster, key);
            // This holds because counts are only ever added at earlier keys that started a group.
            assert (prototype[key.id] == 0);
            prototype[key.id] = 1;
        }

        this.lastMaster = lastMaster;
    }


    /**
     * This exception means that some of our assumption were broken.
     */
    public static class AssumptionFail extends RuntimeException {
        /**
         * Initialize this exception of a thrown type.
         * @param message exception message
         */
        public AssumptionFail(String message) {
            super(message);
        }
    }
}
