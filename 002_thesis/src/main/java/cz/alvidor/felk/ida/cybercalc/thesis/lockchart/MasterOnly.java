/*
 * Presents a backend Matrix with only the keys that open more than one lock, renumbered from 0 in
 * backend order. Locks and their names pass through unchanged, and the kept keys are chosen once,
 * in the constructor.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MasterOnly implements Matrix {
    private final Matrix backend;
    private final List<Integer> included;

    public MasterOnly(Matrix backend) {
        this.backend = backend;
        
        List<Integer> included = new ArrayList<>();
        for (int key = 0; key < backend.keys(); key++) {
            int eigen = 0;
            for (int lock = 0; lock < backend.locks(); lock++)
                if (backend.opens(key, lock))
                    eigen ++;
            if (eigen > 1)
                included.add(key);
        }
        
        this.included = Collections.unmodifiableList(included);
    }

    @Override
    public int keys() {
        return included.size();
    }

    @Override
    public int locks() {
        return backend.locks();
    }

    /**
     * key indexes into included, so filtered key 1 is the second kept backend key; an index past
     * keys() makes List.get throw.
     */
    @Override
    public boolean opens(int key, int lock) {
        return backend.opens(included.get(key), lock);
    }

    @Override
    public String keyName(int key) {
        return backend.keyName(included.get(key));
    }

    @Override
    public String lockName(int lock) {
        return backend.lockName(lock);
    }
    
}
