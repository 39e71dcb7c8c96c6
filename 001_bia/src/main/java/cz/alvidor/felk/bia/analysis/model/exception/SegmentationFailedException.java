/*
 * Checked exception for a failed segmentation. Its constructors only forward the message, the
 * cause and the suppression and stack-trace flags to Exception, so callers must catch or declare
 * it.
 */
package cz.alvidor.felk.bia.analysis.model.exception;

/**
 * Is thrown if segmentation by a
 * {@link cz.alvidor.felk.bia.analysis.model.SegmentationModel} fails.
 */
public class SegmentationFailedException extends Exception {

	private static final long serialVersionUID = -8834794852513292960L;

	public SegmentationFailedException() {
	}

	public SegmentationFailedException(final String message) {
		super(message);
	}

	public SegmentationFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public SegmentationFailedException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Passing false for writableStackTrace skips filling in the stack trace, and false for
	 * enableSuppression makes addSuppressed ignore later exceptions.
	 */
	public SegmentationFailedException(final String message, final Throwable cause,
		final boolean enableSuppression, final boolean writableStackTrace)
	{
		super(message, cause, enableSuppression, writableStackTrace);
	}
}
