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
        // This changes the caller's ROI. The fill colour makes drawRoi paint the whole area white
        // on the initially black image, not just the outline.
        roi.setFillColor(Color.WHITE);
        image.drawRoi(roi);
    }

    public void addRois(Iterable<Roi> rois) {
        rois.forEach(this::addRoi);
    }

    public ByteProcessor getImage() {
        return image;
    }
}
