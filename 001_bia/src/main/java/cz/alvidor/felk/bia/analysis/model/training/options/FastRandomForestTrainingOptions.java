package cz.alvidor.felk.bia.analysis.model.training.options;

/**
 * Specifies the options for training FastRandomForest model.
 */
public class FastRandomForestTrainingOptions implements ModelTrainingOptions {

	private final int numberOfTrees;
	private final int maxDepth;
	private final int numberOfAttributes;
	private final int numberOfThreads;

	/**
	 * Creates the options for FastRandomForest training.
	 *
	 * @param numberOfTrees The number of trees that are to be created.
	 * @param maxDepth The maximal tree depth for each decision tree.
	 * @param numberOfAttributes The number of randomly chosen features.
	 * @param numberOfThreads The number of threads used for training.
	 */
	public FastRandomForestTrainingOptions(final int numberOfTrees,
		final int maxDepth, final int numberOfAttributes, final int numberOfThreads)
	{
		this.numberOfTrees = numberOfTrees;
		this.maxDepth = maxDepth;
		this.numberOfAttributes = numberOfAttributes;
		this.numberOfThreads = numberOfThreads;
	}

	public int getNumberOfTrees() {
		return numberOfTrees;
	}

	public int getMaxDepth() {
		return maxDepth;
	}

	public int getNumberOfAttributes() {
		return numberOfAttributes;
	}

	public int getNumberOfThreads() {
		return numberOfThreads;
	}

}
