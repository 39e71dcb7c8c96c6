/*
 * Holds an example image path together with its ground-truth path, as built by
 * IOHelper.listSamplePairs.
 */
package cz.alvidor.felk.bia.filesystem;

import java.nio.file.Path;

public class ImagePair
{
	public final Path examplePath;
	public final Path groundTruthPath;

	public ImagePair(Path examplePath, Path groundTruthPath)
	{
		this.examplePath = examplePath;
		this.groundTruthPath = groundTruthPath;
	}
}
