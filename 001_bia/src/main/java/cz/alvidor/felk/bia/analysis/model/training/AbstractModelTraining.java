package cz.alvidor.felk.bia.analysis.model.training;

import cz.alvidor.felk.bia.analysis.dataset.ImageDataset;
import cz.alvidor.felk.bia.analysis.dataset.LabeledExample;
import cz.alvidor.felk.bia.analysis.dataset.factory.DatasetFactory;
import cz.alvidor.felk.bia.analysis.dataset.sample.Sampler;
import cz.alvidor.felk.bia.analysis.model.SegmentationModel;
import cz.alvidor.felk.bia.analysis.model.training.options.ModelTrainingOptions;

import java.util.List;

/**
 * Contains supporting functionality for classes extending
 * {@link SegmentationModelTraining}. In particular, it is able to construct
 * {@link ImageDataset} from a list of {@link LabeledExample}s using the
 * {@link DatasetFactory} this class was constructed with and the {@link Sampler}
 * which has to be implemented by subclasses.
 */
public abstract class AbstractModelTraining<Dataset extends ImageDataset,
	Model extends SegmentationModel, Options extends ModelTrainingOptions> implements
	SegmentationModelTraining<Model, Options>
{

	protected final DatasetFactory<Dataset> datasetFactory;

	/**
	 * Constructs ModelTraining with the specified DatasetFactory
	 */
	public AbstractModelTraining(final DatasetFactory<Dataset> datasetFactory) {
		this.datasetFactory = datasetFactory;
	}

	/**
	 * Creates a dataset sized by the first example's dimensions times the number
	 * of examples and fills it with samples from all examples.
	 */
	protected ImageDataset createDataset(final List<LabeledExample> examples) {
		final int maxNumberOfExamples = examples.size() *
			examples.get(0).getWidth() * examples.get(0).getHeight();
		final Dataset dataset = datasetFactory.createDataset(maxNumberOfExamples);
		final Sampler sampler = createSampler(dataset);
		for (final LabeledExample example : examples)
			sampler.sample(example.image, example.groundTruth);
		return dataset;
	}

	/**
	 * Returns a sampler which samples from the image and ground truth of the
	 * {@code LabeledExample}.
	 *
	 * @param dataset to which the samples are added
	 * @return a sampler
	 */
	protected abstract Sampler createSampler(Dataset dataset);
}
