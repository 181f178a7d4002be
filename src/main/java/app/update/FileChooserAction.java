/*
 * Browse action for a path row. It opens an open-dialog with the chosen selection mode and
 * optional filter, and preselects a location taken from the row's current text. When the user
 * approves, it writes the absolute path of the selection back into the row. Cancelling leaves the
 * row unchanged.
 */
package app.update;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileChooserAction
        implements ActionListener {
    /**
     * The shorter constructors default this to FILES_ONLY and the filter to none.
     */
    private final int selectionMode;
    private final PathInputRow test;
    private final FileFilter filter;

    public FileChooserAction(PathInputRow test) {
        this(test, JFileChooser.FILES_ONLY, null);
    }

    public FileChooserAction(PathInputRow test, FileFilter fileFilter) {
        this(test, JFileChooser.FILES_ONLY, fileFilter);
    }

    public FileChooserAction(PathInputRow test, int fileSelectionMode) {
        this(test, fileSelectionMode, null);
    }

    public FileChooserAction(PathInputRow test, int fileSelectionMode, FileFilter fileFilter) {
        this.test = test;
        this.selectionMode = fileSelectionMode;
        this.filter = fileFilter;
    }

    public void actionPerformed(ActionEvent actionevent) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(this.selectionMode);
        if (this.filter != null) {
            fileChooser.setFileFilter(this.filter);
        }
        PathInputRow text = this.test;
        Container parent = text.getPanel().getParent();
        String originalText = text.getText();
        if (originalText != null) {
            File f = new File(originalText);
            // Walks up while the path is missing and stops at the first ancestor that exists,
            // leaving f at the missing entry just below it. With only /a existing, /a/b/c ends as
            // /a/b. A path that exists is kept as it is.
            for (File original_f = f;
                 original_f != null &&
                         !original_f.exists(); original_f = f.getParentFile()) {
                f = original_f;
            }

            if (this.selectionMode == JFileChooser.FILES_ONLY) {
                fileChooser.setSelectedFile(f);
            } else {
                fileChooser.setSelectedFile(f);
            }
        }
        int val = fileChooser.showOpenDialog(parent);

        if (JFileChooser.APPROVE_OPTION == val) {
            text.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }
}
