package cz.alvidor.felk.bia.analysis.correct.color;

/**
 * A colour whose red, green and blue are not rounded to whole channel values.
 */
public class DoubleColor {

    private final double red;
    private final double green;
    private final double blue;

    public DoubleColor(double red, double green, double blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public double getRed() {
        return red;
    }

    public double getGreen() {
        return green;
    }

    public double getBlue() {
        return blue;
    }
}
