package cz.alvidor.felk.bia.util;

import ij.gui.Roi;
import ij.process.ByteProcessor;

import java.awt.Color;

public class BinaryImage {

    private final ByteProcessor image;

    public BinaryImage(int width, int height) {
        image = new ByteProcessor(width, height);
    }

    public void addRoi(Roi roi) {
        // The whole area is painted white on the initially black image, not just the outline.
        // (ImageJ's drawRoi fails on a particle's fresh ROI, so the ROI is filled directly.)
        image.setColor(Color.WHITE);
        image.fill(roi);
    }

    public void addRois(Iterable<Roi> rois) {
        rois.forEach(this::addRoi);
    }

    public ByteProcessor getImage() {
        return image;
    }
}
