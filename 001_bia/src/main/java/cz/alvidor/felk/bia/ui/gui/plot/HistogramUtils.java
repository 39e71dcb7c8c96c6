package cz.alvidor.felk.bia.ui.gui.plot;

import java.util.ArrayList;
import java.util.List;

/**
 * Class encapsulating some utilities common in histogram plotting.
 */
public class HistogramUtils {

    private final int numberOfBins;
    private final double binWidth;

    /**
     * Create instance of {@link HistogramUtils}.
     *
     * @param numberOfBins the number of histogram bins/columns
     * @param binWidth     the width of one histogram bin
     */
    public HistogramUtils(int numberOfBins, double binWidth) {
        this.numberOfBins = numberOfBins;
        this.binWidth = binWidth;
    }

    /**
     * Creates X labels for histogram based on number of bins and their width.
     *
     * @return X labels for histogram
     */
    public List<String> createXLabels() {
        List<String> xLabels = new ArrayList<>();

        // All bins except the last are closed ranges ending one below the next start. Example,
        // width 50: "0-49", "50-99".
        for (int i = 0; i < numberOfBins - 1; i++) {
            double binStart = i * binWidth;
            double binEnd = binStart + binWidth - 1;
            String label = String.format("%.0f-%.0f", binStart, binEnd);

            xLabels.add(label);
        }

        // The last bin is open-ended, so there are always numberOfBins labels. Example: 15 bins of
        // 50 end with "700-inf".
        double binStart = (numberOfBins - 1) * binWidth;
        String lastLabel = String.format("%.0f-inf", binStart);

        xLabels.add(lastLabel);

        return xLabels;
    }
}
