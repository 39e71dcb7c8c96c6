/*
 * Static shortcuts over ImageJ: the active image, the file path an image was opened from, and a
 * yes/no dialog.
 */
package cz.alvidor.felk.bia.ui.gui.form.controller;

import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.GenericDialog;

import java.util.Optional;

/**
 * ImageJ utils
 */
class IJHelper {

    static Optional<ImagePlus> getCurrentImage() {
        return Optional.ofNullable(WindowManager.getCurrentImage());
    }

    /**
     * Joins the directory and file name from the image's original file info, so /data/ and a.png
     * give /data/a.png; the result is empty when ImageJ has no file info.
     */
    static Optional<String> getPathToImage(ImagePlus imagePlus) {
        return Optional.ofNullable(imagePlus.getOriginalFileInfo())
                .map(img -> img.directory + img.fileName);
    }

    /**
     * Returns true only when the dialog is closed with OK.
     */
    static boolean confirmation(String message) {
        GenericDialog genericDialog = new GenericDialog("");
        genericDialog.addMessage(message);
        genericDialog.showDialog();
        return genericDialog.wasOKed();
    }
}
