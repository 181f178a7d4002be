/*
 * Wizard page that runs the update check with a progress bar and a red status area for failure
 * messages. Entering the page starts a check task, which either advances the wizard or marks the
 * page failed. The failed flag is what makes the page finishable. The checking flag makes a later
 * start, while a check has already been launched, send the wizard back instead of checking again.
 */
package app.update;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class UpdateCheckPanel extends WizardPage {
    
    private final Component panel;
    
    private ProgressPanel progress;
    
    /**
     * Package-visible so the check task can clear it and write its failure message.
     */
    JTextArea statusArea;
    
    /**
     * True if the check task has been started.
     */
    private boolean checking = false;
    
    /**
     * True if the process is failed.
     */
    boolean failed = false;
    
    public UpdateCheckPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setOpaque(false);

        progress = new ProgressPanel();
        p.add(progress.getPanel());
        p.add(Box.createVerticalStrut(10));

        statusArea = UiHelper.createTextArea();
        statusArea.setForeground(Color.RED);
        p.add(statusArea);
        
        this.panel = p;
    }

    @Override
    public Component getComponent() {
        return this.panel;
    }

    public String getTitle() {
        return "Checking";
    }

    public String getDescription() {
        return "Looking for available updates";
    }

    public boolean isRequired() {
        return false;
    }

    @Override
    public void start() {
        super.start();
        
        // Cleared on each entry so that a previous failure no longer enables Finish once the
        // buttons refresh.
        this.failed = false;
        getWizard().updateButtons();
        
        if (!checking) {
            checking = true;
            CheckTask task = new CheckTask(this);
            this.progress.startAction(task, false);
        } else {
            // Reset here, so only the start that follows this one launches a new check.
            checking = false;
            getWizard().goBack(this);
        }
    }

    @Override
    public boolean onCancel() {
        // While the task runs, cancel never reaches the superclass. A confirmed cancel marks the
        // page failed, and a refused one shows a warning; both return false.
        if (progress.isRunning()) {
            if (progress.confirmCancel()) {
                statusArea.setText("Checking process failed.");
                this.checking = false;
                this.failed = true;
                getWizard().updateButtons();
            } else {
                DialogUtils.showMessage(SwingUtilities
                                        .getRoot(getComponent()),
                                        "Cannot cancel the process",
                                        InstallerEnvironment.getInstance()
                                        .getProject()
                                        .getName(),
                                        JOptionPane.WARNING_MESSAGE);
            }
            
            return false;
        } else {
            return super.onCancel();
        }
    }
    
    @Override
    public boolean isBackable() {
        return false;
    }
    
    @Override
    public boolean isSkippable() {
        return super.isSkippable();
    }
    
    @Override
    public boolean isFinishable() {
        return this.failed;
    }

}
