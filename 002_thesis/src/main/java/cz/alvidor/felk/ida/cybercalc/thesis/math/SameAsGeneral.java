package cz.alvidor.felk.ida.cybercalc.thesis.math;

/**
 * Formulas counting shape-like keys. The {@code int} variants throw
 * an {@link ArithmeticException} on overflow, the {@code long} variants
 * can be used for larger values.
 */
public class SameAsGeneral {

    /**
     * Computes {@code floor((p + 1) / dMax)}.
     *
     * @param p number of positions
     * @param dMax maximum number of depth levels (number of depths -1)
     * @return the floored quotient
     */
    public static int qHat(int p, int dMax) {
        // floorDiv rounds toward negative infinity, and dMax = 0 throws ArithmeticException.
        // Example: p=4, dMax=2 gives floor(5/2) = 2.
        return Math.floorDiv(p+1, dMax);
    }



    /**
     * Interpret the {@code Sq} as a function, that is providing the number
     * of shape-like keys with the "cancelation-level" {@code q}, computed as
     * {@code (p choose p-q) * (dMax-1)^(p-q)}.
     *
     * If the return value overflows, then an {@link ArithmeticException}
     * is thrown.
     *
     * @param p number of positions
     * @param dMax maximum number of depth levels (number of depths -1)
     * @param q order of cancelation
     * @return the {@code Sq} value
     */
    public static int Sq(int p, int dMax, int q) {
        // q must lie in 0..p so that p-q is a valid exponent and subset size. Example: p=4,
        // dMax=2, q=2 gives (4 choose 2) * 1^2 = 6. Math.multiplyExact throws on product overflow.
        return Math.multiplyExact(
                Combinatorics.nChooseK(p, p-q),
                Combinatorics.power(dMax-1, p-q)
        );
    }



    /**
     * {@link SameAsGeneral#Sq} extended with using larger data-type.
     *
     * @param p number of positions
     * @param dMax maximum number of depth levels (number of depths -1)
     * @param q order of cancelation
     * @return the {@code Sq} value
     */
    public static long SqLong(int p, int dMax, int q) {
        // This has the same formula as Sq, with multiplyExact on long, so it fails only beyond
        // Long.MAX_VALUE.
        return Math.multiplyExact(
                Combinatorics.nChooseKl(p, p-q),
                Combinatorics.powerL(dMax-1, p-q)
        );
    }



    /**
     * Apply the {@link SameAsGeneral#Sq} for the {@link SameAsGeneral#qHat}.
     *
     * @param p number of positions
     * @param dMax maximum number of depth levels (number of depths -1)
     * @return {@code Sq} at {@link SameAsGeneral#qHat}
     */
    public static int SqHat(int p, int dMax) {
        // For p=4, dMax=2, qHat is 2 and the result is 6.
        return Sq(p, dMax, qHat(p, dMax));
    }



    /**
     * Apply the {@link SameAsGeneral#SqLong} for the {@link SameAsGeneral#qHat}.
     *
     * @param p number of positions
     * @param dMax maximum number of depth levels (number of depths -1)
     * @return {@code Sq} at {@link SameAsGeneral#qHat}
     */
    public static long SqHatL(int p, int dMax) {
        return SqLong(p, dMax, qHat(p, dMax));
    }

}
