package cz.alvidor.felk.bia.util;

import ij.ImageStack;
import ij.process.ImageProcessor;

import java.util.List;

public final class IJUtils {

    private IJUtils() {
    }

    /**
     * Stacks the processors in list order; the first one gives the stack its size.
     */
    public static ImageStack stackFromList(List<? extends ImageProcessor> processors) {
        ImageProcessor first = processors.get(0);
        ImageStack stack = new ImageStack(first.getWidth(), first.getHeight());
        processors.forEach(processor -> stack.addSlice(processor));
        return stack;
    }
}
