package cz.alvidor.felk.bia.analysis.result;

import ij.gui.Roi;
import ij.process.ByteProcessor;

import java.awt.Color;

/**
 * Creates a binary image of the given size from foreground ROIs.
 * The {@code foregroundWhite} flag specifies whether the foreground gets white
 * ({@code true}) or black ({@code false}) color.
 */
@Deprecated
public class BinaryImageResult
{

	private final int width;
	private final int height;
	private final boolean foregroundWhite;

	public BinaryImageResult(final int width, final int height)
	{
		this(width, height, true);
	}

	public BinaryImageResult(final int width, final int height,
			final boolean foregroundWhite)
	{
		this.width = width;
		this.height = height;
		this.foregroundWhite = foregroundWhite;
	}

	/**
	 * @param foregroundRois regions drawn as foreground
	 * @return binary image with the regions colored
	 */
	public ByteProcessor createImage(final Roi[] foregroundRois)
	{
		final ByteProcessor binaryImage = new ByteProcessor(width, height);

		for (final Roi r : foregroundRois)
		{
			binaryImage.setColor(Color.WHITE);
			binaryImage.fill(r);
		}

		if (!foregroundWhite) binaryImage.invert();

		return binaryImage;
	}
}
