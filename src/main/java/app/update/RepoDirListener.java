/*
 * Reacts to every edit of the repository path by choosing between the backup and import options. A
 * path naming an existing directory with at least one entry shows the explanation text and the
 * backup panel, hides the import panel, turns backupEnabled on and importEnabled off. Any other
 * path reverses all of this: an empty or missing path, an empty directory, or a regular file,
 * whose list() returns null.
 */
package app.update;

import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*package*/class RepoDirListener
        implements DocumentListener {
    /*outer*/ final PathInputRow repoField;
    /*outer*/ final JTextArea messageArea;
    /*outer*/ final JPanel backupPanel;
    /*outer*/ final TeamworkServerStep step;
    /*outer*/ final JPanel importPanel;

    RepoDirListener(/*outer*/ final TeamworkServerStep step,
                    /*outer*/ final PathInputRow repoField,
                    /*outer*/ final JTextArea messageArea,
                    /*outer*/ final JPanel backupPanel,
                    /*outer*/ final JPanel importPanel) {
        this.step = step;
        this.repoField = repoField;
        this.messageArea = messageArea;
        this.backupPanel = backupPanel;
        this.importPanel = importPanel;
    }

    public void insertUpdate(DocumentEvent e) {
        this.update();
    }

    public void removeUpdate(DocumentEvent e) {
        this.update();
    }

    public void changedUpdate(DocumentEvent e) {
        this.update();
    }

    private void update() {

        String repo = this.repoField.getText();
        try {
            boolean compactable = false;
            if (repo != null && repo.length() != 0) {
                File repoDir = new File(repo);
                if (repoDir.exists()) {
                    String[] elements = repoDir.list();
                    compactable = elements != null && elements.length > 0;
                }
            }

            if (compactable) {
                this.messageArea.setText("Repository directory exists and it may be modified in convertion for working with current version structure. For avoiding files lost in convertion, the repository will be backup as a Zip File.");
                this.messageArea.setVisible(true);
                this.backupPanel.setVisible(true);
                this.importPanel.setVisible(false);
                // The flags change together with the panels because validateSettings and
                // onBeforeSave read the flags, not the panels' visibility.
                this.step.backupEnabled = true;
                this.step.importEnabled = false;
            } else {
                this.importPanel.setVisible(true);
                this.messageArea.setVisible(false);
                this.backupPanel.setVisible(false);
                this.step.backupEnabled = false;
                this.step.importEnabled = true;
            }
        } catch (Exception err) {
            // Logged so that a failure during an edit does not reach the document that fired the
            // event.
            Log.error(err);
        }
    }
}
