/*
 * Splits RGB pixels into three parallel arrays indexed by pixel. Luminosity is the plain sum R+G+B
 * (0 to 765); the other two arrays hold the blue and red fractions of that sum. toRGB reverses the
 * split, recovering green as what is left of the luminosity.
 */
package cz.alvidor.felk.bia.analysis.correct;

import cz.alvidor.felk.bia.analysis.correct.color.DoubleColor;
import cz.alvidor.felk.bia.util.Channel;

import ij.process.ColorProcessor;

public class LBRVector {

    private final double[] luminosity;
    private final double[] blue;
    private final double[] red;

    public LBRVector(ColorProcessor image) {
        // Sized from width×height and filled in pixel order.
        this(image.getHeight() * image.getWidth());
        for (int i = 0; i < image.getPixelCount(); i++) {
            int pixel = image.get(i);
            set(i, pixel);
        }
    }

    public LBRVector(int size) {
        this.luminosity = new double[size];
        this.blue = new double[size];
        this.red = new double[size];
    }

    /**
     * The arrays are kept as given, not copied, so later changes to them show through this vector.
     */
    public LBRVector(double[] luminosity, double[] blue, double[] red) {
        if (luminosity.length != blue.length || luminosity.length != red.length) {
            throw new IllegalArgumentException("The arrays must have the same length.");
        }
        this.luminosity = luminosity;
        this.blue = blue;
        this.red = red;
    }

    public void set(int index, int pixel) {
        int red = Channel.red(pixel);
        int green = Channel.green(pixel);
        int blue = Channel.blue(pixel);
        double luminosity = red + green + blue;
        // A black pixel has zero luminosity, so it is stored as all zeros instead of dividing by
        // zero.
        if (luminosity > 0) {
            set(index,
                    luminosity,
                    blue / luminosity,
                    red / luminosity);
        } else {
            set(index, 0, 0, 0);
        }
    }

    public void set(int index, double l, double b, double r) {
        luminosity[index] = l;
        blue[index] = b;
        red[index] = r;
    }

    public double[] getLuminosity() {
        return luminosity;
    }

    public double[] getBlue() {
        return blue;
    }

    public double[] getRed() {
        return red;
    }

    public int size() {
        return luminosity.length;
    }

    /**
     * Builds a new vector with only the listed pixels, in the given order; a repeated index is
     * copied repeatedly.
     */
    public LBRVector only(int... indexes) {
        LBRVector result = new LBRVector(indexes.length);
        for (int i = 0; i < indexes.length; i++) {
            int index = indexes[i];
            result.set(i,
                    luminosity[index],
                    blue[index],
                    red[index]);
        }
        return result;
    }

    /**
     * Example: l=200, b=0.25, r=0.5 gives blue 50, red 100 and green 200-50-100 = 50, undoing set
     * for pixel (100, 50, 50).
     */
    public static DoubleColor toRGB(double l, double b, double r) {
        double blue = b * l;
        double red = r * l;
        double green = l - blue - red;
        return new DoubleColor(red, green, blue);
    }
}
