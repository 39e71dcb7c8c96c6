/*
 * Filesystem helpers for image data. listImageFiles yields the readable regular .png files
 * directly inside a directory, in sorted order. openImage decodes one file with ImageIO and
 * returns it as an ImageJ processor. listSamplePairs matches each example image with its
 * ground-truth file by swapping the filename prefix. IO failures and unreadable images come out as
 * ImageIOException.
 */
package cz.alvidor.felk.bia.filesystem;

import cz.alvidor.felk.bia.filesystem.exception.ImageIOException;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class IOHelper
{
	public static Stream<Path> listImageFiles(final Path directory)
			throws ImageIOException
	{
		try
		{
			// Files.list keeps the directory open until the stream is closed, so callers must
			// close the returned stream, as listSamplePairs does with try-with-resources.
			return Files.list(directory) //
					.filter(Files::isRegularFile) //
					.filter(Files::isReadable) //
					.filter(IOHelper::isImage) //
					.sorted();
		}
		catch (final IOException e)
		{
			throw new ImageIOException(e);
		}
	}

	public static boolean isImage(final Path path)
	{
		// The test is case sensitive, so a name ending in ".PNG" is not treated as an image.
		return path.toString().endsWith(".png");
	}

	@SuppressWarnings("unchecked")
	public static <T extends ImageProcessor> T openImage(final Path path)
			throws ImageIOException
	{
		final BufferedImage image;
		try
		{
			image = ImageIO.read(path.toFile());
		}
		catch (IOException e)
		{
			throw new ImageIOException(e);
		}

		// ImageIO.read returns null instead of throwing when no installed reader accepts the file.
		if (image == null) throw new ImageIOException("Image file could not be read.");

		final ImagePlus imagePlus = new ImagePlus("", image);
		// The cast is unchecked, so asking for a processor type that does not match the decoded
		// image fails with a ClassCastException at the call site.
		return (T) imagePlus.getProcessor();
	}

	public static List<ImagePair> listSamplePairs(final Path directory,
			final String examplePrefix, final String gtPrefix) throws ImageIOException
	{
		final List<String> examplesFilenames;
		try (final Stream<Path> images = listImageFiles(directory))
		{
			examplesFilenames = images //
					.map(Path::toFile) //
					.map(File::getName) //
					.filter(name -> name.startsWith(examplePrefix)) //
					.collect(Collectors.toList());
		}

		final List<ImagePair> pairs = new ArrayList<>(examplesFilenames.size());

		for (String exampleFilename : examplesFilenames)
		{
			// replaceFirst reads examplePrefix as a regular expression and replaces its first
			// match. For example, prefixes "img" and "gt" turn "img_01.png" into "gt_01.png".
			final String gtFilename = exampleFilename.replaceFirst(examplePrefix,
					gtPrefix);
			final Path examplePath = directory.resolve(exampleFilename);
			final Path gtPath = directory.resolve(gtFilename);
			if (!Files.exists(examplePath)) throw new ImageIOException("File " +
					exampleFilename + " does not exist!");
			// One missing ground-truth file aborts the whole listing rather than skipping that
			// example.
			if (!Files.exists(gtPath)) throw new ImageIOException("File " + gtFilename +
					" does not exist!");
			pairs.add(new ImagePair(examplePath, gtPath));
		}
		return pairs;
	}
}
