/*
 * Writes an ImageJ processor to disk as a PNG through ImageIO. Any path not ending in ".png" is
 * rejected with UnsupportedOperationException.
 */
package cz.alvidor.felk.bia.filesystem;

import ij.process.ImageProcessor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageSaver {

	public static void save(final ImageProcessor image, final String path) throws IOException {
		// The conversion runs before the extension check, so it also happens for paths that are
		// then rejected.
		BufferedImage bufferedImage = image.getBufferedImage();
		if (path.endsWith(".png"))
			ImageIO.write(bufferedImage, "png", new File(path));
		else
			throw new UnsupportedOperationException("Only png is supported so far.");
	}

}
