package cz.alvidor.felk.bia.filesystem;

import cz.alvidor.felk.bia.SampleImages;
import cz.alvidor.felk.bia.analysis.model.FastRandomForestModel;

import ij.process.ColorProcessor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A model saved plain and gzipped (by the .gz ending) loads back and segments as before.
     */
    @Test
    public void roundTripPlainAndGzip() throws Exception {
        FastRandomForestModel model = SampleImages.tinyModel();
        ColorProcessor image = new ColorProcessor(2, 1);
        image.set(0, 0xC02010);
        image.set(1, 0xE0E0E0);
        byte[] expected = (byte[]) model.segment(image).getPixels();
        ModelLoader<FastRandomForestModel> loader = new ModelLoader<>();

        for (String name : new String[]{"model.bin", "model.bin.gz"}) {
            String path = new File(folder.getRoot(), name).getPath();
            loader.save(path, model);
            byte[] head = Files.readAllBytes(new File(path).toPath());
            // 0x1f 0x8b opens a gzip stream, 0xac 0xed a plain serialized object.
            Assert.assertEquals(name.endsWith(".gz") ? (byte) 0x1f : (byte) 0xac, head[0]);
            Assert.assertArrayEquals(expected, (byte[]) loader.load(path).segment(image).getPixels());
        }
    }
}
