package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

/**
 * Implemented by KeyBuilder; Planes can be sized from any implementation.
 */
public interface Dimensions {
    /**
     * @return Number of positions in the lock. Number of planes in the cube.
     */
    int pos();
    /**
     * @return Number of cutting depths.
     */
    int depths();
}
