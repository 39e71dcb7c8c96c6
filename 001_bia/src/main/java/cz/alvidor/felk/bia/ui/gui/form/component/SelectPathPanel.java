/*
 * Older path picker, marked deprecated: a text field plus a browse label that opens a file chooser
 * owned by the component passed in, and writes the chosen absolute path into the field. Paths are
 * returned exactly as typed, without trimming, and as an empty string when nothing has been
 * entered.
 */
package cz.alvidor.felk.bia.ui.gui.form.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

@Deprecated
public class SelectPathPanel extends JPanel {

    private final JTextField filePathTextField;
    private JFileChooser pathFileChooser;
    private JLabel icon;

    public SelectPathPanel(Component parent, int selectionMode) {

        setLayout(new MigLayout("fillx"));
        setBorder(new LineBorder(Color.PINK));

        pathFileChooser = new JFileChooser();
        pathFileChooser.setFileSelectionMode(selectionMode);
        filePathTextField = new JTextField();

        icon = new JLabel();
        icon.setText("");
        icon.setToolTipText("Browse...");
        icon.setIcon(UIManager.getIcon("Tree.openIcon"));

        icon.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                // A disabled label still gets clicks, so its enabled state is checked before the
                // dialog opens.
                if (!icon.isEnabled())
                    return;
                // The dialog is parented to the given component, not to this panel.
                if (pathFileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
                    String selectedPath = pathFileChooser.getSelectedFile().getAbsolutePath();
                    filePathTextField.setText(selectedPath);
                }
            }
        });

        add(filePathTextField, "growx");
        add(icon, "");
    }

    /**
     * Never returns null: empty text gives an empty string.
     */
    public String getSelectedPath() {
        return hasSelectedPath() ? filePathTextField.getText() : "";
    }

    public void setSelectedPath(String path) {
        filePathTextField.setText(path);
    }

    public boolean hasSelectedPath() {
        String path = filePathTextField.getText();
        return path != null && !path.isEmpty();
    }

    /**
     * Propagates the state to the chooser, field and label, since disabling the panel alone leaves
     * its children usable.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        pathFileChooser.setEnabled(enabled);
        filePathTextField.setEnabled(enabled);
        icon.setEnabled(enabled);
    }
}
