/*
 * Writes a Matrix as text into an output stream, which is how MinGVL feeds the lock chart to the
 * solver's standard input. It runs as a pool task alongside the stdout and stderr readers.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import cz.alvidor.felk.ida.cybercalc.thesis.io.TxtLockChart;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;

import io.github.cernoch.executioner.Call;
import io.github.cernoch.matrixprint.io.PrinterFromWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.logging.Logger;

public class MatrixPump implements Call<Void, IOException> {

    private final Matrix matrix;
    private final OutputStream sink;

    public MatrixPump(Matrix matrix, OutputStream sink) {
        this.matrix = matrix;
        this.sink = sink;
    }

    @Override
    public Void call() throws IOException {
        // The printer wraps the sink through a writer with the platform default charset, and it is
        // closed when writing finishes or fails.
        try (PrinterFromWriter pfw = new PrinterFromWriter(new OutputStreamWriter(sink))) {
            L.finest("Starting to pump the Matrix into stdin.");
            // TxtLockChart does the actual formatting of the matrix into the printer.
            new TxtLockChart(matrix, pfw).call();
        }
        L.finest("Finished pumping the Matrix into stdin.");
        // Void result; the caller only waits on it to surface IOException.
        return null;
    }

    private final static Logger L =
            Logger.getLogger(MinGVL.class.getName());
}
