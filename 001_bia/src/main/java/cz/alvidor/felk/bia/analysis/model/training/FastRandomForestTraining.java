/*
 * Trains a FastRandomForest classifier for segmentation. The option values are turned into a
 * command-line style array and set on a new forest. The labelled examples are then sampled into a
 * dataset through a BasicSampler. The classifier built on that dataset's instances is wrapped,
 * together with the same dataset factory, into a FastRandomForestModel.
 */
package cz.alvidor.felk.bia.analysis.model.training;

import cz.alvidor.felk.bia.analysis.dataset.ImageDataset;
import cz.alvidor.felk.bia.analysis.dataset.LabeledExample;
import cz.alvidor.felk.bia.analysis.dataset.factory.DatasetFactory;
import cz.alvidor.felk.bia.analysis.dataset.sample.BasicSampler;
import cz.alvidor.felk.bia.analysis.dataset.sample.Sampler;
import cz.alvidor.felk.bia.analysis.model.FastRandomForestModel;
import cz.alvidor.felk.bia.analysis.model.exception.TrainingFailedException;
import cz.alvidor.felk.bia.analysis.model.training.options.FastRandomForestTrainingOptions;

import hr.irb.fastRandomForest.FastRandomForest;

import java.util.List;

import weka.core.Utils;

/**
 * Builds {@link FastRandomForestModel} from a list of {@link LabeledExample}s.
 */
public class FastRandomForestTraining<Dataset extends ImageDataset> extends
	AbstractModelTraining<Dataset, FastRandomForestModel, FastRandomForestTrainingOptions>
{

	public FastRandomForestTraining(final DatasetFactory<Dataset> datasetFactory) {
		super(datasetFactory);
	}

	/**
	 * Trains a FastRandomForest model from the list of {@code examples} and
	 * {@code options}.
	 */
	@Override
	public FastRandomForestModel train(final List<LabeledExample> examples,
		final FastRandomForestTrainingOptions options) throws TrainingFailedException
	{
		final FastRandomForest model = new FastRandomForest();
		// A failure while setting the options, including the RuntimeException from createOptions,
		// is only printed, so training goes on instead of failing.
		try {
			model.setOptions(createOptions(options));
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
		final ImageDataset dataset = createDataset(examples);
		try {
			model.buildClassifier(dataset.getInstances());
		}
		catch (final Exception e) {
			throw new TrainingFailedException(e);
		}
		return new FastRandomForestModel(datasetFactory, model);
	}

	@Override
	protected Sampler createSampler(final Dataset dataset) {
		return new BasicSampler(dataset);
	}

	private static String[] createOptions(final FastRandomForestTrainingOptions options) {
		try {
			// For example, options (100, 10, 5, 4) give "-I 100 -depth 10 -K 5 -threads 4", which
			// is split into eight tokens.
			return Utils.splitOptions(String.format("-I %d -depth %d -K %d -threads %d",
				options.getNumberOfTrees(), options.getMaxDepth(), options.getNumberOfAttributes(),
				options.getNumberOfThreads()));
		}
		catch (final Exception e) {
			throw new RuntimeException("Wrongly set options!");
		}
	}
}
