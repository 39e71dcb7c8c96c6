package cz.alvidor.felk.bia.filesystem.csv;

import cz.alvidor.felk.bia.filesystem.ImagePair;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Exporter of training set into a CSV file.
 */
public class TrainingCSVExporter extends CSVExporter<ImagePair> {

    /**
     * The header row is written during super(output).
     */
    public TrainingCSVExporter(OutputStream output) throws IOException {
        super(output);
    }

    @Override
    protected void header() throws IOException {
        String[] colNames = new String[] { "example_path", "ground_truth_path" };
        for (String colName: colNames) {
            column(colName);
        }
        newline();
    }

    @Override
    public void export(ImagePair row) throws IOException {
        // Surround paths in quotes to avoid parsing errors if they contain delimiter!
        column("\"" + row.examplePath.toAbsolutePath().toString() + "\"");
        // Paths are made absolute so the file does not depend on the working directory.
        column("\"" + row.groundTruthPath.toAbsolutePath().toString() + "\"");
        newline();
    }
}
