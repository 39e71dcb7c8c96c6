/*
 * Finds the connected particles of a binary image with ImageJ's ParticleAnalyzer and returns a
 * copied ROI for each particle. The constructor fixes the options, the measurements and a minimum
 * particle size. convert clears the stored ROIs, switches the global Prefs.blackBackground to this
 * instance's setting for the analysis, and then restores it. The nested analyzer subclass collects
 * the ROIs through the saveResults hook.
 */
package cz.alvidor.felk.bia.util;

import ij.ImagePlus;
import ij.Prefs;
import ij.gui.Roi;
import ij.measure.Measurements;
import ij.measure.ResultsTable;
import ij.plugin.filter.ParticleAnalyzer;
import ij.process.ByteProcessor;
import ij.process.ImageStatistics;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ImageToROIConverter {

    private final boolean blackBackground;
    private final StoreROIsParticleAnalyzer particleAnalyzer;

    public ImageToROIConverter(double minParticleSize, boolean blackBackground) {
        this.blackBackground = blackBackground;

        // INCLUDE_HOLES keeps interior holes inside a particle's ROI. There is no upper size limit
        // because Double.MAX_VALUE is passed.
        int options = ParticleAnalyzer.INCLUDE_HOLES;
        int measurements = Measurements.AREA | Measurements.ELLIPSE;

        particleAnalyzer = new StoreROIsParticleAnalyzer(
                options, measurements, new ResultsTable(),
                minParticleSize, Double.MAX_VALUE
        );
    }

    public Roi[] convert(ByteProcessor image) throws Exception {
        // The list is cleared first, so each call returns only this image's particles.
        particleAnalyzer.clearRois();
        // Prefs.blackBackground is global ImageJ state, so the previous value is saved and put
        // back after analyze.
        boolean blackBgSettings = Prefs.blackBackground;
        Prefs.blackBackground = this.blackBackground;

        boolean analysisSucceeded = particleAnalyzer.analyze(new ImagePlus("", image));
        // Restore the "Prefs.blackBackground" state to what it was before.
        Prefs.blackBackground = blackBgSettings;

        if (!analysisSucceeded) {
            throw new Exception();
        }

        return particleAnalyzer.getRois();
    }

    private static class StoreROIsParticleAnalyzer extends ParticleAnalyzer {

        private final List<Roi> rois = new ArrayList<>();

        public StoreROIsParticleAnalyzer(
                int options, int measurements, ResultsTable rt,
                double minSize, double maxSize, double minCirc, double maxCirc
        ) {
            super(options, measurements, rt, minSize, maxSize, minCirc, maxCirc);
        }

        public StoreROIsParticleAnalyzer(
                int options, int measurements, ResultsTable rt, double minSize, double maxSize
        ) {
            super(options, measurements, rt, minSize, maxSize);
        }

        @Override
        protected void saveResults(ImageStatistics stats, Roi roi) {
            super.saveResults(stats, roi);
            rois.add((Roi) roi.clone());
        }

        public Roi[] getRois() {
            return rois.toArray(new Roi[0]);
        }

        public void clearRois() {
            this.rois.clear();
        }
    }
}
