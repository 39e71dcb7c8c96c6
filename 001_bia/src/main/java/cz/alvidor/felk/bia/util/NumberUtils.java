/*
 * Static numeric helper: min returns the smallest argument and rejects an empty argument list.
 */
package cz.alvidor.felk.bia.util;

import java.util.stream.DoubleStream;

public final class NumberUtils {

    private NumberUtils() {
    }

    public static double min(double... values) {
        return DoubleStream.of(values).min().orElseThrow(IllegalArgumentException::new);
    }
}
