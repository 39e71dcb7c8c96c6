package cz.alvidor.felk.bia.analysis.model.exception;

/**
 * Is thrown if {@link SegmentationModelTraining#train(List, ModelTrainingOptions)}
 * fails.
 */
public class TrainingFailedException extends Exception {

	private static final long serialVersionUID = -1685363439071722235L;

	public TrainingFailedException() {
	}

	public TrainingFailedException(final String s) {
		super(s);
	}

	public TrainingFailedException(final String s, final Throwable t) {
		super(s, t);
	}

	public TrainingFailedException(final Throwable t) {
		super(t);
	}

	public TrainingFailedException(final String s, final Throwable t,
		final boolean b, final boolean b1)
	{
		super(s, t, b, b1);
	}

}
