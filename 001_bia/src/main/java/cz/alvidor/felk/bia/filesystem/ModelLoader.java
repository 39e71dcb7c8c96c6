/*
 * Serializes segmentation models to files with Java object streams and reads them back. A GZIP
 * layer is added when the file name ends in ".gz". load and save choose the format with the same
 * name test, so a model must be loaded from a path with the suffix it was saved under. Stream
 * layers are nested in try-with-resources, and closing the outermost layer also closes the file
 * stream beneath it.
 */
package cz.alvidor.felk.bia.filesystem;

import cz.alvidor.felk.bia.analysis.model.SegmentationModel;
import cz.alvidor.felk.bia.filesystem.exception.ModelIOException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ModelLoader<Model extends SegmentationModel>
{

	public Model load(final String path) throws ModelIOException
	{
		final File modelFile = new File(path);
		try (final InputStream inputStream = new FileInputStream(modelFile))
		{
			return shouldUseGZIP(modelFile) ? readGZIPFile(inputStream)
					: readFile(inputStream);
		}
		catch (ClassNotFoundException | IOException exception)
		{
			// Read failures and serialized classes missing from the classpath both end up as
			// ModelIOException, whereas save lets IOException propagate unchanged.
			throw new ModelIOException(exception);
		}
	}

	public void save(final String path, Model model) throws IOException
	{
		final File modelFile = new File(path);
		// The false flag truncates an existing file instead of appending to it.
		try (final OutputStream outputStream = new FileOutputStream(modelFile, false))
		{
			if (shouldUseGZIP(modelFile))
			{
				writeGZIPFile(outputStream, model);
			}
			else
			{
				writeFile(outputStream, model);
			}
		}
	}

	private static boolean shouldUseGZIP(File file)
	{
		return file.getName().endsWith(".gz");
	}

	private void writeGZIPFile(OutputStream outputStream, Model model)
			throws IOException
	{
		// Closing the GZIP stream writes the compression trailer, and the file cannot be
		// decompressed without it.
		try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream))
		{
			writeFile(gzipOutputStream, model);
		}
	}

	private void writeFile(OutputStream outputStream, Model model)
			throws IOException
	{
		try (final ObjectOutputStream objectOutputStream //
				= new ObjectOutputStream(outputStream))
		{
			objectOutputStream.writeObject(model);
		}
	}

	private Model readGZIPFile(InputStream inputStream)
			throws IOException, ClassNotFoundException
	{
		try (GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream))
		{
			return readFile(gzipInputStream);
		}
	}

	@SuppressWarnings("unchecked")
	private Model readFile(InputStream inputStream)
			throws IOException, ClassNotFoundException
	{
		try (ObjectInputStream objectInputStream = new ObjectInputStream(inputStream))
		{
			// After erasure the cast checks only against SegmentationModel, so a stored object of
			// a different model subtype fails later, at the caller.
			return (Model) objectInputStream.readObject();
		}
	}
}
