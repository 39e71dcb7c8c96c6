package cz.alvidor.felk.bia.analysis.model.training.options;

/**
 * This interface represents a set of options for specified
 * {@link cz.alvidor.felk.bia.analysis.model.training.SegmentationModelTraining}.
 */
public interface ModelTrainingOptions {
}
