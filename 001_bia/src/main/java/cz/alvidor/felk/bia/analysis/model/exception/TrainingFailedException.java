/*
 * Checked exception for a failed model training. Each constructor only forwards its arguments to
 * Exception.
 */
package cz.alvidor.felk.bia.analysis.model.exception;

/**
 * Is thrown if {@link SegmentationModelTraining#train(List, ModelTrainingOptions)}
 * fails.
 */
public class TrainingFailedException extends Exception {

	private static final long serialVersionUID = -1685363439071722235L;

	public TrainingFailedException() {
	}

	public TrainingFailedException(final String message) {
		super(message);
	}

	public TrainingFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause, the message becomes the cause's toString(), which is the form
	 * FastRandomForestTraining uses when wrapping build errors.
	 */
	public TrainingFailedException(final Throwable cause) {
		super(cause);
	}

	public TrainingFailedException(final String message, final Throwable cause,
		final boolean enableSuppression, final boolean writableStackTrace)
	{
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
