package cz.alvidor.felk.bia.analysis.model.training;

import cz.alvidor.felk.bia.analysis.dataset.LabeledExample;
import cz.alvidor.felk.bia.analysis.model.SegmentationModel;
import cz.alvidor.felk.bia.analysis.model.exception.TrainingFailedException;
import cz.alvidor.felk.bia.analysis.model.training.options.ModelTrainingOptions;

import java.util.List;

/**
 * This class is responsible for the training phase, i.e., building a model from
 * {@code LabeledExample}s. Since building a model from the specified examples
 * is possible using various algorithms, the method
 * {@link SegmentationModelTraining#train(List, ModelTrainingOptions)} is
 * abstract.
 */
public interface SegmentationModelTraining<M extends SegmentationModel, O extends ModelTrainingOptions> {

	/**
	 * Builds a model from the list of labeled examples with the specified
	 * training options.
	 *
	 * @param examples for training
	 * @param options for training
	 * @return a model built based on @param examples and @param options
	 * @throws TrainingFailedException if Model building failed
	 */
	M train(List<LabeledExample> examples, O options)
		throws TrainingFailedException;

}
