/*
 * Draws a bar chart of one image's diameter histogram: RicordiHistogram turns the diameters into
 * per-bin counts, and HistogramUtils builds a range label for each bin in the same bin layout.
 */
package cz.alvidor.felk.bia.ui.gui.plot;

import cz.alvidor.felk.bia.histogram.RicordiHistogram;
import cz.alvidor.felk.bia.ui.gui.Text;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.knowm.xchart.CategoryChart;
import org.knowm.xchart.CategoryChartBuilder;
import org.knowm.xchart.style.CategoryStyler;

public class HistogramPlot {
    public CategoryChart plot(String title, List<Double> diameters) {
        RicordiHistogram ricordiHistogram = new RicordiHistogram();
        HistogramUtils histogramUtils = new HistogramUtils(RicordiHistogram.NUMBER_OF_BINS, RicordiHistogram.BIN_SIZE);

        CategoryChart chart = new CategoryChartBuilder()
                .title(title)
                .build();

        List<String> xLabels = histogramUtils.createXLabels();
        // The int counts are boxed into a List because addSeries takes lists, and it pairs each
        // label with the count at the same index.
        List<Integer> frequencies = Arrays.stream(ricordiHistogram.computeBins(diameters))
                .boxed()
                .collect(Collectors.toList());


        chart.addSeries("diameter", xLabels, frequencies);
        chart.setXAxisTitle(Text.of("analyze.histogram.xaxis"));
        chart.setYAxisTitle(Text.of("analyze.histogram.yaxis"));

        CategoryStyler styler = chart.getStyler();
        styler.setXAxisLabelRotation(45);
        // The chart has only the single "diameter" series, so the legend is hidden.
        styler.setLegendVisible(false);

        return chart;
    }
}
