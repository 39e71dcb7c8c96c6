/*
 * Tests TxtLockChart, which writes a Matrix to a Printer as rows of '*' and '.', the format the
 * parser reads.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;

import io.github.cernoch.matrixprint.io.Printer;
import io.github.cernoch.matrixprint.io.PrinterFromStringBuilder;
import io.github.cernoch.matrixprint.io.PrinterFromWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Assert;
import org.junit.Test;

public class TxtLockChartTest {

    @Test public void
    simpleTest() {
        Matrix mat = new DMatrix(1, 4);
        Printer printer = new PrinterFromStringBuilder(new StringBuilder());

        new TxtLockChart(mat, printer).call();

        // DMatrix(1, 4) gives four locks and five keys: key 0 opens every lock and key i+1 opens
        // only lock i.
        Assert.assertEquals(
                "**...\n" +
                "*.*..\n" +
                "*..*.\n" +
                "*...*\n", printer.toString());
    }

    @Test public void
    exportExcel() throws IOException {
        for (String name : ExcelParser.PREDEFINED) {
            Matrix task = ExcelParser.predefined(name);
            // The regex strips everything up to the last slash, so each chart is written under
            // target/dataset as its base name plus .txt. The test fails only on an exception.
            String file = name.replaceAll(".*/","") + ".txt";

            Path outDir = Paths.get("target", "dataset");
            Files.createDirectories(outDir);
            try (PrinterFromWriter pfw = new PrinterFromWriter(new FileWriter(
                    outDir.resolve(file).toFile())) ) {
                new TxtLockChart(task, pfw).call();
            }
        }
    }
}
