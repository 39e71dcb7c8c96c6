/*
 * Writes one CSV row per analysis result: the source image path, the islet count, the two IEQ
 * volume sums, then fifteen Ricordi histogram counts built from the islet diameters. The base
 * constructor writes the header, so it is in place before the first export call.
 */
package cz.alvidor.felk.bia.filesystem.csv;

import cz.alvidor.felk.bia.histogram.RicordiHistogram;
import cz.alvidor.felk.bia.ui.gui.controller.entity.AnalysisResult;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Exporter of analysis results into a CSV file.
 */
public class AnalysisCSVExporter extends CSVExporter<AnalysisResult> {

    private final RicordiHistogram ricordiHistogram;

    /**
     * super(output) calls header() before this.ricordiHistogram is assigned, so header() must not
     * use that field.
     */
    public AnalysisCSVExporter(OutputStream output) throws IOException {
        super(output);
        this.ricordiHistogram = new RicordiHistogram();
    }

    @Override
    public void export(AnalysisResult analysisResult) throws IOException {
        // Compute numbers of islets in ricordi bins
        int[] bins = this.ricordiHistogram.computeBins(analysisResult.getDiameters());

        // Write the row
        column(analysisResult.getSourceImagePath().toString());
        column(String.valueOf(analysisResult.getIsletsCountSum()));
        column(String.valueOf(analysisResult.getEllipticalVolumeIEQSum()));
        column(String.valueOf(analysisResult.getSphericalVolumeIEQSum()));

        for (int frequency: bins) {
            column(String.valueOf(frequency));
        }
        newline();
    }

    @Override
    protected void header() throws IOException {
        String[] colNames = new String[] { "image", "islets_count", "elliptical_volume_IEQ", "spherical_volume_IEQ" };
        for (String colName: colNames) {
            column(colName);
        }
        // Labels are inclusive 50-wide ranges: bin 0 gives diameter_0_49 and bin 14 gives
        // diameter_700_749, while computeBins also counts every diameter of 700 or more in that
        // last bin.
        for (int bin = 0; bin < RicordiHistogram.NUMBER_OF_BINS; bin++) {
            int binStart = bin * RicordiHistogram.BIN_SIZE;
            int binEnd = binStart + RicordiHistogram.BIN_SIZE - 1;
            String colName = String.format("diameter_%d_%d", binStart, binEnd);
            column(colName);
        }
        newline();
    }
}
