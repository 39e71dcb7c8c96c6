/*
 * Builds a WEKA Instances table whose columns are the subclass's features followed by a nominal
 * class column listing every SampleClass name, and fills it one pixel per row. Subclasses turn a
 * packed pixel into an Instance. The class index is set to the last column, so labeled and
 * unlabeled rows share one layout.
 */
package cz.alvidor.felk.bia.analysis.dataset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weka.core.Attribute;
import weka.core.Instance;
import weka.core.Instances;

public abstract class AbstractDataset implements ImageDataset {

    protected final Instances instances;

    public AbstractDataset(String name, int capacity) {
        // getAttributes is called here, inside the superclass constructor, before subclass fields
        // are initialized, so implementations must not rely on their own instance fields.
        instances = new Instances(name, createDatasetAttributes(), capacity);
        instances.setClassIndex(instances.numAttributes() - 1);
    }

    @Override
    public void addRGB(int pixel) {
        instances.add(createInstance(pixel));
    }

    @Override
    public void addLabeledRGB(int pixel, SampleClass label) {
        Instance instance = createInstance(pixel);
        // Sets the nominal class by name, which must match one of the values from getClasses.
        instance.setClassValue(label.name());
        instances.add(instance);
    }

    @Override
    public Instances getInstances() {
        return instances;
    }

    @Override
    public int size() {
        return instances.size();
    }

    private ArrayList<Attribute> createDatasetAttributes() {
        List<Attribute> attributes = getAttributes();
        List<String> classes = getClasses();
        ArrayList<Attribute> attributesWithClass = new ArrayList<>(attributes.size() + 1);
        attributesWithClass.addAll(attributes);
        attributesWithClass.add(new Attribute("class", classes));
        return attributesWithClass;
    }

    protected List<String> getClasses() {
        return Arrays.asList(SampleClass.all());
    }

    /**
     * Implementations attach the instance to the dataset before returning it, because setting the
     * class by name needs the dataset's class attribute.
     */
    protected abstract Instance createInstance(int pixel);

    protected abstract List<Attribute> getAttributes();
}
