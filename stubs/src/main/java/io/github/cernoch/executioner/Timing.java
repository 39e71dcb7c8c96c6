/*
 * Stand-in for the executioner library of the same name (see Call).
 */
package io.github.cernoch.executioner;

import java.util.LongSummaryStatistics;
import java.util.stream.LongStream;

/**
 * Summary of measured times in nanoseconds.
 */
public class Timing {

    public final long min;
    public final long max;
    public final double mean;
    public final double deviation;

    private Timing(long min, long max, double mean, double deviation) {
        this.min = min;
        this.max = max;
        this.mean = mean;
        this.deviation = deviation;
    }

    public static Timing from(long[] measurements) {
        LongSummaryStatistics stats = LongStream.of(measurements).summaryStatistics();
        double mean = stats.getAverage();
        double variance = LongStream.of(measurements)
                .mapToDouble(m -> (m - mean) * (m - mean)).sum() / Math.max(1, measurements.length);
        return new Timing(stats.getMin(), stats.getMax(), mean, Math.sqrt(variance));
    }

    @Override
    public String toString() {
        return String.format("%.3f ms +- %.3f ms (min %.3f ms, max %.3f ms)",
                mean / 1e6, deviation / 1e6, min / 1e6, max / 1e6);
    }
}
