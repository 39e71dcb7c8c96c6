/*
 * Keeps at most one ImageJ image window open as a ground-truth preview, together with a copy of
 * its stack taken when it was shown, so that reset() can undo edits made in the window.
 * show(image) replaces and closes any previous image. release() closes the image and drops both
 * references, after which hasImage() is false. The body of each method runs while locked on the
 * instance, so a background worker and the event thread do not interleave changes.
 */
package cz.alvidor.felk.bia.ui.gui.form.controller;

import ij.ImagePlus;
import ij.ImageStack;

public class GroundTruthOverview {
    private ImagePlus displayedImage;
    private ImageStack original;

    public void show(final ImagePlus image) {
        // Showing the same image again does nothing, which keeps its existing stack copy.
        if (displayedImage == image)
            return;

        synchronized (this) {
            if (displayedImage != null)
                displayedImage.close();

            displayedImage = image;
            // The copy is taken before the window opens, and it is what reset() restores.
            original = image.getStack().duplicate();
            displayedImage.show();
        }
    }

    /**
     * Requires an earlier show(image); reopens a window that was hidden.
     */
    public void show() {
        assert displayedImage != null;
        if (displayedImage.isVisible())
            return;

        synchronized (this) {
            displayedImage.show();
        }
    }

    public void hide() {
        if (displayedImage == null)
            return;

        synchronized (this) {
            displayedImage.hide();
        }
    }

    public void release() {
        if (displayedImage == null)
            return;

        synchronized (this) {
            displayedImage.close();
            displayedImage = null;
            original = null;
        }
    }

    public void reset() {
        if (displayedImage == null)
            return;

        synchronized (this) {
            ImageStack stack = displayedImage.getStack();
            // Stack slices are numbered from 1. Each slice is reverted to the copy taken when the
            // image was shown.
            for (int i = 1; i <= stack.getSize(); i++) {
                stack.getProcessor(i).insert(original.getProcessor(i), 0, 0);
            }
        }
    }

    public boolean isDisplayed() {
        synchronized (this) {
            return displayedImage != null && displayedImage.isVisible();
        }
    }

    public boolean hasImage() {
        synchronized (this) {
            return displayedImage != null;
        }
    }

    public int imageCount() {
        assert isDisplayed();

        synchronized (this) {
            return displayedImage.getStack().getSize();
        }
    }

    public ImageStack getStack() {
        assert isDisplayed();

        synchronized (this) {
            return displayedImage.getStack();
        }
    }

    public void repaint() {
        synchronized (this) {
            displayedImage.updateAndRepaintWindow(); // TODO is updating necessary?
        }
    }

    /**
     * Pixel count of one slice: for example, 640 by 480 gives 307200.
     */
    public int getDisplaySize() {
        assert isDisplayed();

        synchronized (this) {
            return displayedImage.getHeight() * displayedImage.getWidth();
        }
    }
}
