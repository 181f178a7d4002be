package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

/**
 * The row where the license key file of one product is chosen. Each time the path changes (and
 * when the row is made active) the row's step adapter brings its message view up to date.
 */
public class ConfigRow {

    private final PathInputRow pathRow;

    private final KeyEntry messageView;

    private final KeyPanel keyPanel;

    private final JPanel panel;

    /**
     * @param target    the install target whose license key this row holds
     * @param extension the key file's extension for the Browse dialog; null for any file
     */
    public ConfigRow(InstallTarget target, final String extension) {
        PathInputRow pathRow = new PathInputRow(target.getProduct().getDisplayName() + " License Key: ");
        if (extension == null) {
            pathRow.setBrowseAction(new FileChooserAction(pathRow));
        } else {
            pathRow.setBrowseAction(new FileChooserAction(pathRow, new FileFilter() {
                public boolean accept(File f) {
                    return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
                }

                public String getDescription() {
                    return "License Key (*" + extension + ")";
                }
            }));
        }
        File licenseFile = target.getLicenseFile();
        if (licenseFile != null) {
            pathRow.setText(licenseFile.getAbsolutePath());
        }
        this.pathRow = pathRow;

        KeyEntry messageView = createMessageView();
        messageView.getComponent().setVisible(false);
        this.messageView = messageView;
        this.keyPanel = new KeyPanel(messageView, new KeyValue2(pathRow.getText()), new KeyFormatter());

        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(pathRow.getPanel(), BorderLayout.CENTER);
        panel.add(messageView.getComponent(), BorderLayout.SOUTH);
        this.panel = panel;

        pathRow.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                refresh();
            }

            public void removeUpdate(DocumentEvent e) {
                refresh();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * @return the view that tells about the chosen key file; by default an uncoloured one.
     */
    protected KeyEntry createMessageView() {
        return new ColoredMessageView();
    }

    /**
     * @return what brings the message view up to date; by default it keeps the view hidden.
     */
    protected KeyExecutor createStepAdapter() {
        return new KeyExecutor() {
            public void execute(KeyPanel keyPanel, KeyEntry view) {
                view.getComponent().setVisible(false);
            }
        };
    }

    private void refresh() {
        createStepAdapter().execute(keyPanel, messageView);
    }

    public void setKeyFile(File file) {
        pathRow.setText(file == null ? null : file.getAbsolutePath());
    }

    /**
     * @return the chosen key file, or null when no path is given.
     */
    public File getKeyFile() {
        String path = pathRow.getText();
        return path == null || path.length() == 0 ? null : new File(path);
    }

    public void setActive(boolean active) {
        pathRow.setEnabled(active);
        if (active) {
            refresh();
        }
    }

    public JComponent getPanel() {
        return panel;
    }

    public PathInputRow getPathRow() {
        return pathRow;
    }

    public Component getParentComponent() {
        return SwingUtilities.getRoot(panel);
    }
}
