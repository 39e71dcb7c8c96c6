/*
 * Builds a semicolon-separated summary at data/SatDiag.csv from per-size files in data/SatDiag.
 * For each position count p from 1 and depth d from 2, it parses the file into increments and sums
 * their CPU times. It then writes p, d, that total, the number of increments and
 * SameAsGeneral.SqHatL(p, d) as one row.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import cz.alvidor.felk.ida.cybercalc.thesis.math.SameAsGeneral;

import io.github.cernoch.matrixprint.io.Printer;
import io.github.cernoch.matrixprint.io.PrinterFromWriter;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

import static java.lang.String.format;

/**
 * Takes the results which were benchmarked as SAT instances for Diagonal
 * lock charts, and transforms them into a printable table-like format.
 */
public class SatDiagBenchmark {

    @Test
    public void small() throws Exception {
        final Path path = Paths.get("data", "SatDiag.csv");
        Files.createDirectories(path.getParent());
        try (FileWriter fw = new FileWriter(path.toFile());
        PrinterFromWriter pfw = new PrinterFromWriter(fw)) {
            // Covers p from 1 to 16 and d from 2 to 16, so 240 input files are read.
            generate(16, 16, pfw);
        }
    }

    public void generate(int pMax, int dMax, Printer printer)
            throws IOException {

        printer.a(format("%3s;%3s;%12s;%10s;%10s", "p", "d", "CPU", "keys", "theory"))
                .nl();

        for (int p = 1; p <= pMax; p++) {
            for (int d = 2; d <= dMax; d++) {

                long theory = SameAsGeneral.SqHatL(p, d);
                // Two-digit zero padding, e.g. p=3 and d=12 give 03_12.csv; a missing file throws
                // FileNotFoundException and ends the whole table.
                String fileName = format("%02d_%02d.csv", p, d);
                Path filePath = Paths.get("data", "SatDiag", fileName);

                try (InputStream csv = new FileInputStream(filePath.toFile())) {
                    ParseCSV parser = new ParseCSV(csv);
                    List<Increment> inc = parser.call();

                    // The seed 0 makes an empty increment list sum to 0.0.
                    double cpuTime = inc.stream()
                            .mapToDouble(Increment::getCPU)
                            .reduce(0 /*seed*/, (x,y) -> x+y);

                    printer.a(format("%3d;%3d;%12.6f;%10d;%10d", p, d,
                            cpuTime, inc.size(), theory))
                            .nl();
                }
            }
        }
    }
}
