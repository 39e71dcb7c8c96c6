package cz.alvidor.felk.bia.util;

/**
 * Reads and builds packed RGB pixels (0xRRGGBB), as {@link ij.process.ColorProcessor} stores them.
 */
public final class Channel {

    private Channel() {
    }

    public static int red(int pixel) {
        return (pixel >> 16) & 0xff;
    }

    public static int green(int pixel) {
        return (pixel >> 8) & 0xff;
    }

    public static int blue(int pixel) {
        return pixel & 0xff;
    }

    /**
     * Channel 1 is red, 2 green and 3 blue.
     */
    public static int getChannel(int pixel, int channel) {
        return (pixel >> (8 * (3 - channel))) & 0xff;
    }

    /**
     * Values outside 0 to 255 are saturated, so a brightened channel stays at 255.
     */
    public static int pixel(int red, int green, int blue) {
        return (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
