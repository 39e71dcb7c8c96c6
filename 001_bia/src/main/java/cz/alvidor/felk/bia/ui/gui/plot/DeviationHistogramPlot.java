package cz.alvidor.felk.bia.ui.gui.plot;

import cz.alvidor.felk.bia.histogram.RicordiHistogram;
import cz.alvidor.felk.bia.ui.gui.Text;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.knowm.xchart.CategoryChart;
import org.knowm.xchart.CategoryChartBuilder;
import org.knowm.xchart.CategorySeries;
import org.knowm.xchart.style.CategoryStyler;
import org.knowm.xchart.style.markers.SeriesMarkers;

/**
 * Component of user interface used for drawing a graph showing the mean and the
 * standard deviation of diameter histogram bins over multiple images.
 */
public class DeviationHistogramPlot {

    /**
     * Create a {@link CategoryChart}.
     *
     * @param valuesForImages the diameters for each image
     * @return the created chart
     */
    public CategoryChart plot(String title, List<List<Double>> valuesForImages) {
        // The 15 bins here must match the 15 columns of the frequency rows below, so that each
        // mean gets its label. With width 50 the labels run "0-49" up to "700-inf".
        HistogramUtils histogramUtils = new HistogramUtils(RicordiHistogram.NUMBER_OF_BINS, RicordiHistogram.BIN_SIZE);

        CategoryChart chart = new CategoryChartBuilder()
            .title(title)
            .build();

        int[][] frequencies = computeFrequencies(valuesForImages);
        List<String> xLabels = histogramUtils.createXLabels();
        List<Double> frequenciesMeans = evaluateMeans(frequencies);
        List<Double> frequenciesDeviations = evaluateStandardDeviations(frequencies, frequenciesMeans);

        // Each bin's deviation is drawn as an error bar around its mean. Labels, means and
        // deviations each hold 15 entries, one per bin.
        CategorySeries series = chart.addSeries("diameter", xLabels, frequenciesMeans, frequenciesDeviations);
        series.setMarkerColor(Color.RED);
        series.setMarker(SeriesMarkers.SQUARE);
        chart.setXAxisTitle(Text.of("analyze.deviationhistogram.xaxis"));
        chart.setYAxisTitle(Text.of("analyze.deviationhistogram.yaxis"));

        CategoryStyler styler = chart.getStyler();
        styler.setDefaultSeriesRenderStyle(CategorySeries.CategorySeriesRenderStyle.Scatter);
        styler.setXAxisLabelRotation(45);
        styler.setLegendVisible(false);
        // Mean minus deviation can be negative, so the axis is pinned at 0.
        styler.setYAxisMin(0.0);

        return chart;
    }

    /**
     * For the diameters of each image computes their histogram bins.
     *
     * @param diametersPerImage the diameters
     * @return histogram bins for diameters
     */
    private int[][] computeFrequencies(List<List<Double>> diametersPerImage) {
        RicordiHistogram ricordiHistogram = new RicordiHistogram();

        int numberOfImages = diametersPerImage.size();
        // Each row has 15 columns and is zero-filled. If computeBins returns fewer entries, the
        // rest stay 0; if it returns more, arraycopy throws IndexOutOfBoundsException.
        int[][] frequencies = new int[numberOfImages][RicordiHistogram.NUMBER_OF_BINS];

        for (int image = 0; image < numberOfImages; image++) {
            List<Double> valuesForImage = diametersPerImage.get(image);
            int[] binsForImage = ricordiHistogram.computeBins(valuesForImage);
            System.arraycopy(binsForImage, 0, frequencies[image], 0, binsForImage.length);
        }

        return frequencies;
    }

    /**
     * For each bin, computes its mean value from all histograms of all images.
     *
     * @param frequencies the frequencies
     * @return the mean value for each bin
     */
    private List<Double> evaluateMeans(int[][] frequencies) {
        List<Double> means = new ArrayList<>(RicordiHistogram.NUMBER_OF_BINS);
        int numberOfImages = frequencies.length;

        for (int bin = 0; bin < RicordiHistogram.NUMBER_OF_BINS; bin++) {
            int sum = 0;
            for (int[] imageFrequencies : frequencies) {
                sum += imageFrequencies[bin];
            }
            // With no images the sum is 0, so this gives 0 instead of 0/0 = NaN.
            if (sum == 0) {
                means.add(0.0);
            } else {
                // Example: counts 2, 4 and 6 over three images give a mean of 4.0.
                means.add((double) sum / numberOfImages);
            }
        }

        return means;
    }

    /**
     * Compute standard deviations
     *
     * @param frequencies the frequencies of values for each bin
     * @param means       the mean values for each bin
     * @return the standard deviations
     */
    private List<Double> evaluateStandardDeviations(int[][] frequencies, List<Double> means) {
        int numberOfImages = frequencies.length;
        // The sample deviation divides by n - 1, which is 0 for a single image. Fewer than two
        // images therefore give 0 for every bin.
        if (numberOfImages < 2) {
            return new ArrayList<>(Collections.nCopies(RicordiHistogram.NUMBER_OF_BINS, 0.0));
        }

        List<Double> standardDeviations = new ArrayList<>(RicordiHistogram.NUMBER_OF_BINS);

        for (int bin = 0; bin < RicordiHistogram.NUMBER_OF_BINS; bin++) {
            double binMean = means.get(bin);

            double sumOfSquareDiffs = 0;
            for (int[] imageFrequencies : frequencies) {
                sumOfSquareDiffs += Math.pow(imageFrequencies[bin] - binMean, 2);
            }

            // Example: counts 2, 4, 6 with mean 4 give squared differences 4 + 0 + 4 = 8, then 8 /
            // 2 = 4, and sqrt gives 2.0.
            double binStandardDeviation = Math.sqrt(sumOfSquareDiffs / (numberOfImages - 1));
            standardDeviations.add(binStandardDeviation);
        }

        return standardDeviations;
    }
}
