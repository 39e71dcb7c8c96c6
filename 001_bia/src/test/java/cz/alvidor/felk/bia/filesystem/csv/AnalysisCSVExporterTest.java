/*
 * Exports one analysis result into an in-memory stream and checks the semicolon-separated output:
 * a header line followed by one row per image.
 */
package cz.alvidor.felk.bia.filesystem.csv;

import cz.alvidor.felk.bia.analysis.IsletParameters;
import cz.alvidor.felk.bia.ui.gui.controller.entity.AnalysisResult;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class AnalysisCSVExporterTest {

    @Test
    public void headerAndOneRowPerImage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        IsletParameters islet = new IsletParameters(150, 150, Math.PI * 75 * 75, null);
        // Closing the exporter through try-with-resources comes before the bytes are read, so the
        // read sees everything the exporter wrote.
        try (AnalysisCSVExporter exporter = new AnalysisCSVExporter(bytes)) {
            exporter.export(new AnalysisResult(Paths.get("/images/a.png"), Arrays.asList(islet, islet)));
        }

        String[] lines = new String(bytes.toByteArray(), StandardCharsets.UTF_8).split(System.lineSeparator());
        Assert.assertEquals(2, lines.length);
        Assert.assertTrue(lines[0].startsWith("image;islets_count;elliptical_volume_IEQ;spherical_volume_IEQ;diameter_0_49;"));
        Assert.assertTrue(lines[0].endsWith(";diameter_700_749;"));
        String[] row = lines[1].split(";");
        // The 19 columns are the image path, the islet count, the two volumes and 15 diameter bins
        // of 50 from 0_49 to 700_749.
        Assert.assertEquals(19, row.length);
        Assert.assertEquals(Paths.get("/images/a.png").toString(), row[0]);
        Assert.assertEquals("2", row[1]);
        // The row holds sums over the image's islets, so two identical islets give twice the
        // single islet's volume.
        Assert.assertEquals(2 * islet.getEllipticalVolumeIEQ(), Double.parseDouble(row[2]), 1e-9);
        Assert.assertEquals(2 * islet.getSphericalVolumeIEQ(), Double.parseDouble(row[3]), 1e-9);
        // Bins start at index 4, so row[7] is the fourth bin, 150_199, and the test expects both
        // islets to fall into it.
        Assert.assertEquals("2", row[4 + 3]);
    }
}
