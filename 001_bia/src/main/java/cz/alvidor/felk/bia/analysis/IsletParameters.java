/*
 * Holds the measurements of one islet (axis lengths, area and outline ROI) and derives size and
 * volumes from them. IsletSeeker fills it with micrometre values, so the derived results are in
 * micrometre units too.
 */
package cz.alvidor.felk.bia.analysis;

import ij.gui.Roi;

import static java.lang.Math.PI;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

public class IsletParameters {

    /**
     * Inverse of the volume of a sphere of radius 75, so a volume times this counts such spheres;
     * a sphere of diameter 150 gives exactly 1.
     */
    private static final double VOLUME_TO_IEQ = 1 / (4 / 3.0 * PI * pow(75.0, 3));

    private final double majorAxis;

    private final double minorAxis;

    private final double area;

    private final Roi roi;

    public IsletParameters(double majorAxis, double minorAxis, double area, Roi roi) {
        this.majorAxis = majorAxis;
        this.minorAxis = minorAxis;
        this.area = area;
        this.roi = roi;
    }

    public double getMajorAxis() {
        return majorAxis;
    }

    public double getMinorAxis() {
        return minorAxis;
    }

    public double getArea() {
        return area;
    }

    public Roi getRoi() {
        return roi;
    }

    /**
     * Radius of the circle with the same area: area 7854 gives about 50.
     */
    public double getRadius() {
        return sqrt(area / PI);
    }

    public double getDiameter() {
        return 2 * getRadius();
    }

    /**
     * Ellipsoid whose three full axis lengths are majorAxis, minorAxis and minorAxis:
     * 4/3·π·(a/2)·(b/2)² = π·a·b²/6.
     */
    public double getEllipticalVolume() {
        return PI * majorAxis * minorAxis * minorAxis / 6.0;
    }

    public double getSphericalVolume() {
        return 4 * PI * pow(getRadius(), 3) / 3.0;
    }

    public double getEllipticalVolumeIEQ() {
        return getEllipticalVolume() * VOLUME_TO_IEQ;
    }

    public double getSphericalVolumeIEQ() {
        return getSphericalVolume() * VOLUME_TO_IEQ;
    }
}
