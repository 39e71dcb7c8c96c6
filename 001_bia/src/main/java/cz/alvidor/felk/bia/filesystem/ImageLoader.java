package cz.alvidor.felk.bia.filesystem;

import cz.alvidor.felk.bia.util.IJUtils;

import ij.ImagePlus;
import ij.ImageStack;
import ij.io.Opener;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This class is responsible for loading images from the file system.
 */

@Deprecated
public class ImageLoader {

	private final String[] allowedSuffixes;

	public ImageLoader(final String... allowedSuffixes) {
		this.allowedSuffixes = allowedSuffixes;
	}

	public ColorProcessor readRGBImage(final String path) {
		final Opener opener = new Opener();
		final ImagePlus image = opener.openImage(path);
		return (ColorProcessor) image.getProcessor();
	}

	/**
	 * Returns a list of all filepaths in the {@code directory} which match the
	 * specified {@code prefix} and the list of allowed suffixes set by
	 * {@link ImageLoader#ImageLoader(String...)} constructor. The returned
	 * filepaths are sorted, so they do not have to be sorted after returning.
	 *
	 * @param directory to search
	 * @param prefix of returned filepath
	 * @return list of all filepaths matching {@code prefix} in the
	 *         {@code directory}
	 * @throws IOException
	 */
	public List<String> getFilePaths(final String directory, final String prefix)
		throws IOException
	{
		try (final Stream<Path> files = Files.walk(Paths.get(directory), 1)) {
			return files.filter(Files::isRegularFile).map(Path::toAbsolutePath).map(
				Path::toString).filter(this::allowedExtension).filter(
					path -> startsWithPrefix(path, prefix)).sorted().collect(
						Collectors.toList());
		}
	}

	/**
	 * Returns ImageStack of all {@code ImageProcessor}s in the {@code directory}
	 * matching {@code prefix}. The images of the stack are sorted by the file
	 * path.
	 *
	 * @param directory containing all files
	 * @param prefix of examples filenames (returned image processors)
	 * @return ImageStack of ImageProcessor in {@code directory} matching
	 *         {@code prefix}
	 * @throws IOException
	 */
	public ImageStack loadImages(final String directory, final String prefix)
		throws IOException
	{
		final List<String> examplesFilePaths = getFilePaths(directory, prefix);
		if (examplesFilePaths.isEmpty()) return new ImageStack();
		final Opener opener = new Opener();
		final List<ImageProcessor> collect = examplesFilePaths.stream().map(
			opener::openImage).map(ImagePlus::getProcessor).collect(Collectors
				.toList());
		final ImageStack stack = IJUtils.stackFromList(collect);
		for (int i = 0; i < stack.size(); i++) {
			final String path = examplesFilePaths.get(i);
			stack.setSliceLabel(new File(path).getName(), i + 1);
		}
		return stack;
	}

	/**
	 * Returns a number of files in the {@code directory} which match the
	 * specified {@code prefix} and the list of allowed suffixes set by
	 * {@link ImageLoader#ImageLoader(String...)} constructor.
	 *
	 * @param directory to search
	 * @param prefix of returned filepath
	 * @return number of files in the {@code directory} which match the specified
	 *         {@code prefix}
	 * @throws IOException
	 */
	public int countImages(final String directory, final String prefix)
		throws IOException
	{
		return getFilePaths(directory, prefix).size();
	}

	private boolean allowedExtension(final String filepath) {
		final String filename = new File(filepath).getName();
		if (filename.startsWith(".")) return false;
		final int suffixStart = filename.lastIndexOf(".") + 1;
		if (suffixStart == 0 || suffixStart == filename.length()) return false;
		final String suffix = filename.substring(suffixStart);
		for (final String allowedSuffix : allowedSuffixes) {
			if (allowedSuffix.equals(suffix)) return true;
		}
		return false;
	}

	private boolean startsWithPrefix(final String filepath, final String prefix) {
		return new File(filepath).getName().startsWith(prefix);
	}

}
