package cz.alvidor.felk.bia.analysis.model.exception;

/**
 * Is thrown if segmentation by a
 * {@link cz.alvidor.felk.bia.analysis.model.SegmentationModel} fails.
 */
public class SegmentationFailedException extends Exception {

	private static final long serialVersionUID = -8834794852513292960L;

	public SegmentationFailedException() {
	}

	public SegmentationFailedException(final String s) {
		super(s);
	}

	public SegmentationFailedException(final String s, final Throwable t) {
		super(s, t);
	}

	public SegmentationFailedException(final Throwable t) {
		super(t);
	}

	public SegmentationFailedException(final String s, final Throwable t,
		final boolean b, final boolean b1)
	{
		super(s, t, b, b1);
	}
}
