package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

/**
 * Defines an unmodifiable table of keys and locks relations,
 * Matrix is read-only and all neccessary operations have to be encapsulated.
 * <ul>
 * <li>Every key has a corresponding row in the matrix.</li>
 * <li>Every lock has a corresponding column in the matrix.</li>
 * <li>Entering (key,lock) is true if the key opens the lock.</li>
 * <li>Entering (key,lock) is false if the key is blocked by the lock.</li>
 * </ul>
 */
public interface Matrix {
    /**
     * @return Number of keys
     */
    int keys();
    /**
     * @return Number of locks
     */
    int locks();
    /**
     * Canonicall: ID of a Key is it's row index.
     * @param key Key ID
     * @param lock Lock ID
     * @return True if the key opens the lock, ie. it's an eigen key
     */
    boolean opens(int key, int lock);
    /**
     * @param key Internal key index/ID
     * @return External name of the key
     */
    String keyName(int key);
    /**
     * @param lock Internal lock index/ID
     * @return External name of the lock
     */
    String lockName(int lock);
}
