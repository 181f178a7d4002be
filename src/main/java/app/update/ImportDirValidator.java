/*
 * Re-checks the import path on every document change and shows or hides an error in the shared
 * message view. An empty or missing path gives a not-found message. An existing path that fails
 * the step's isValidRepository check gives an invalid-repository message. Otherwise the view is
 * hidden. Each message is tied to the import row's text field.
 */
package app.update;

import java.io.File;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*package*/class ImportDirValidator
        implements DocumentListener {
    /*outer*/ final PathInputRow importField;
    /*outer*/ final KeyEntry messageView;
    /*outer*/ final TeamworkServerStep step;

    ImportDirValidator(/*outer*/ final TeamworkServerStep step,
                       /*outer*/ final PathInputRow importField,
                       /*outer*/ final KeyEntry messageView) {
        this.step = step;
        this.importField = importField;
        this.messageView = messageView;
    }

    public void insertUpdate(DocumentEvent e) {
        this.validate();
    }

    public void removeUpdate(DocumentEvent e) {
        this.validate();
    }

    public void changedUpdate(DocumentEvent e) {
        this.validate();
    }

    /**
     * Exceptions are logged here rather than passed back to the document that fired the event.
     */
    private void validate() {
        String importPath = this.importField.getText();
        try {
            boolean exists = false;
            boolean valid = false;
            // Unlike validateSettings, this check does not require a directory. An existing
            // regular file reaches isValidRepository and then fails there, because nothing can
            // exist under a file.
            if (importPath != null && importPath.length() != 0) {
                File importDir = new File(importPath);
                if (importDir.exists()) {
                    exists = true;
                    valid = this.step.isValidRepository(importDir);
                }
            }
            if (!exists) {
                this.messageView.showMessage("Repository not found",
                        "Repository for importing does not exist.",
                        this.importField.getTextField());
                this.messageView.getComponent().setVisible(true);
            } else if (!valid) {
                this.messageView.showMessage("Invalid Repository",
                        "The directory for importing is not a valid repository directory.",
                        this.importField.getTextField());
                this.messageView.getComponent().setVisible(true);
            } else {
                this.messageView.getComponent().setVisible(false);
            }
        } catch (Exception err) {
            Log.error(err);
        }
    }
}
