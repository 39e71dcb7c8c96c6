package cz.alvidor.felk.ida.cybercalc.thesis.math;

/**
 * Simple combinatoric functions. The {@code int} variants throw
 * an {@link ArithmeticException} on overflow, the {@code long} variants
 * can be used for larger values.
 */
public class Combinatorics {

    /**
     * @return {@code base ^ exponent}
     */
    public static int power(int base, int exponent) {
        return Math.toIntExact(powerL(base, exponent));
    }

    public static long powerL(long base, int exponent) {
        long out = 1;
        for (int i = 0; i < exponent; i++)
            out = Math.multiplyExact(out, base);
        return out;
    }

    /**
     * @return {@code n choose k}
     */
    public static int nChooseK(int n, int k) {
        return Math.toIntExact(nChooseKl(n, k));
    }

    public static long nChooseKl(int n, int k) {
        // Each partial product out * (n-i) / (i+1) is itself a binomial coefficient, so the
        // division is exact.
        if (k < 0 || k > n) return 0;
        long out = 1;
        for (int i = 0; i < Math.min(k, n - k); i++)
            out = Math.multiplyExact(out, n - i) / (i + 1);
        return out;
    }

    /**
     * @return {@code n!}
     */
    public static int factorial(int n) {
        return Math.toIntExact(factorialL(n));
    }

    public static long factorialL(int n) {
        long out = 1;
        for (int i = 2; i <= n; i++)
            out = Math.multiplyExact(out, i);
        return out;
    }
}
