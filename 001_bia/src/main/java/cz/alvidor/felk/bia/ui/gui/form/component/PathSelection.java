/*
 * Panel that pairs an editable path text field with a folder icon that opens a file chooser. The
 * chosen absolute path is written back into the text field, which is the only place the selection
 * is stored. Callers check isSelected() before calling getSelectedPath(), because
 * getSelectedPath() throws when the field is empty.
 */
package cz.alvidor.felk.bia.ui.gui.form.component;

import cz.alvidor.felk.bia.ui.gui.Text;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

public class PathSelection extends JPanel {

    private final JTextField textField = new JTextField();
    private final JFileChooser fileChooser = new JFileChooser();
    private final ClickableIcon icon;

    public PathSelection(int selectionMode) {
        super(new MigLayout("fillx"));
        fileChooser.setFileSelectionMode(selectionMode);
        icon = new ClickableIcon(UIManager.getIcon("Tree.openIcon"),
                Text.of("pathselection.tooltip"));

        icon.addMouseListener(new IconMouseAdapter());

        add(textField, "growx");
        // Docking east keeps the icon at the right edge, while the growx text field takes the
        // remaining width.
        add(icon, "dock east, gapleft 2");
    }

    /**
     * Passes the state on to the field, chooser and icon, because disabling the panel alone leaves
     * its children active.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        fileChooser.setEnabled(enabled);
        icon.setEnabled(enabled);
    }

    public boolean isSelected() {
        String path = textField.getText();
        return path != null && !path.isEmpty();
    }

    public File getSelectedPath() {
        if (!isSelected())
            throw new IllegalStateException("No path was selected.");
        return new File(textField.getText().trim());
    }

    /**
     * Trims surrounding whitespace before storing; a null path throws NullPointerException.
     */
    public void setSelectedPath(String path) {
        textField.setText(path.trim());
    }

    private class IconMouseAdapter extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent mouseEvent) {
            // A disabled label still receives mouse events, so the click is ignored here while the
            // panel is disabled.
            if (!isEnabled()) return;

            if (isSelected()) {
                // Starts the chooser at the typed path; when that path names a file, JFileChooser
                // uses the file's parent directory instead.
                fileChooser.setCurrentDirectory(getSelectedPath());
            }
            if (fileChooser.showOpenDialog(PathSelection.this) == JFileChooser.APPROVE_OPTION &&
                    fileChooser.getSelectedFile() != null) {
                String selectedPath = fileChooser.getSelectedFile().getAbsolutePath();
                textField.setText(selectedPath);
            }
        }
    }
}
