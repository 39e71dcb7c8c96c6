/*
 * Stand-in for the FastRandomForest classifier, which no registry serves: a random forest that
 * hands the work on to Weka's own RandomForest. Only the option IsletJ sets and Weka names
 * otherwise, -threads, is translated (to -num-slots).
 */
package hr.irb.fastRandomForest;

import weka.classifiers.trees.RandomForest;
import weka.core.Utils;

public class FastRandomForest extends RandomForest {

    private static final long serialVersionUID = 1L;

    @Override
    public void setOptions(String[] options) throws Exception {
        String threads = Utils.getOption("threads", options);
        if (!threads.isEmpty()) {
            setNumExecutionSlots(Integer.parseInt(threads));
        }
        super.setOptions(options);
    }
}
