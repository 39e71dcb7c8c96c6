/*
 * Measures the connected islet regions of a segmentation label image in micrometres. seek
 * thresholds the image to the islet label only, then runs a ParticleAnalyzer subclass whose
 * saveResults hook stores one IsletParameters per particle. It then returns the stored list and
 * empties it. That list lives in the shared analyzer instance, so one seek's analyze-then-collect
 * pair must not interleave with another seek on the same IsletSeeker.
 */
package cz.alvidor.felk.bia.analysis;

import cz.alvidor.felk.bia.analysis.exception.AnalysisException;
import cz.alvidor.felk.bia.analysis.model.AbstractSegmentationModel;

import ij.ImagePlus;
import ij.Prefs;
import ij.gui.Roi;
import ij.measure.ResultsTable;
import ij.plugin.filter.ParticleAnalyzer;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import java.util.ArrayList;
import java.util.List;

public class IsletSeeker {

    private final StoreROIsParticleAnalyzer particleAnalyzer;

    public IsletSeeker(double minimalParticleSize, double pixelSizeInMicroMeters) {
        particleAnalyzer = new StoreROIsParticleAnalyzer(minimalParticleSize, pixelSizeInMicroMeters);
    }

    public List<IsletParameters> seek(ByteProcessor binaryImage) throws AnalysisException {
        // Segmentations and ground truths also hold the exocrine level, so only islets are taken.
        binaryImage.setThreshold(AbstractSegmentationModel.COLOR_ISLET, AbstractSegmentationModel.COLOR_ISLET, ImageProcessor.NO_LUT_UPDATE);
        // The new ImagePlus carries no spatial calibration, so measurements arrive in pixel units
        // and saveResults converts them.
        boolean successful = particleAnalyzer.analyze(new ImagePlus("", binaryImage));
        if (!successful) {
            throw new AnalysisException();
        }
        return particleAnalyzer.collectParameters();
    }

    private static class StoreROIsParticleAnalyzer extends ParticleAnalyzer {

        /**
         * Holes inside a particle count toward its area and outline.
         */
        private static final int OPTIONS = INCLUDE_HOLES;
        /**
         * Area and fitted-ellipse axes are exactly what IsletParameters needs.
         */
        private static final int MEASUREMENTS = AREA
                | ELLIPSE;

        private final List<IsletParameters> parameters = new ArrayList<>();

        private final double pixelSizeInMicroMeters;

        public StoreROIsParticleAnalyzer(double minSize, double pixelSizeInMicroMeters) {
            super(OPTIONS, MEASUREMENTS, new ResultsTable(), minSize, Double.POSITIVE_INFINITY);
            this.pixelSizeInMicroMeters = pixelSizeInMicroMeters;
        }

        @Override
        protected void saveResults(ImageStatistics stats, Roi roi) {
            super.saveResults(stats, roi);
            double majorAxisInMicroMeters = stats.major * pixelSizeInMicroMeters;
            double minorAxisInMicroMeters = stats.minor * pixelSizeInMicroMeters;
            // Area scales with the square of the pixel size: 100 px² at 2 µm per pixel is 400 µm².
            double areaInMicroMeters = stats.area * pixelSizeInMicroMeters * pixelSizeInMicroMeters;
            IsletParameters newIsletParams = new IsletParameters(majorAxisInMicroMeters, minorAxisInMicroMeters,
                    areaInMicroMeters, (Roi) roi.clone());
            parameters.add(newIsletParams);
        }

        @Override
        public boolean analyze(ImagePlus imp) {
            // The global preference is forced to true for this run only and then restored, so
            // other ImageJ code sees its old value.
            boolean blackBgSettings = Prefs.blackBackground;
            Prefs.blackBackground = true;
            boolean analysisSucceeded = super.analyze(imp);
            Prefs.blackBackground = blackBgSettings;
            return analysisSucceeded;
        }

        public List<IsletParameters> collectParameters() {
            // Copy, then clear, so the next seek starts with an empty list.
            List<IsletParameters> result = new ArrayList<>(parameters);
            parameters.clear();
            return result;
        }
    }
}
