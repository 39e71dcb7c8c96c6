/*
 * Builds a fixed lock chart with some master keys followed by own keys, one lock per own key:
 * master key k opens each lock whose index is a multiple of k+1, so key 0 opens all, and each own
 * key opens only its matching lock.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.diag;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;

/**
 * Ex-Matrix impl for diagonal procedure
 */
public class DMatrix implements Matrix {
    /** The number of master keys */
    private final int masters;
    /** The number of locks for own keys, not enumerating masters */
    private final int ownKeys;

    public DMatrix(int masters, int ownKeys) {
        this.masters = masters;
        this.ownKeys = ownKeys;
    }

    public int keys() { return locks() + masters; }

    public int locks() { return ownKeys; }

    public boolean opens(int key, int lock) {
        // Own keys start at index masters; with masters 3 and ownKeys 5, keys() is 8, and key 3
        // gives 8-3 = 5-lock, so it opens only lock 0.
        if (key >= keys() - locks()) {
            return keys() - key == locks() - lock;
        } else {
            return lock % (key+1) == 0;
        }
    }

    public String keyName(int key) {
        if (key == 0) {
            return "G";
        } else if (key < keys() - locks()) {
            return String.format("H%02d", key);
        } else {
            // Key masters+i is named i+1 with four digits, the same as lockName(i).
            return String.format("%04d", key - keys() + locks() + 1);
        }
    }

    public String lockName(int lock) {
        return String.format("%04d", lock + 1);
    }
}
