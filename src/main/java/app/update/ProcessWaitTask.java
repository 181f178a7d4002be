/*
 * Waits until the product's auto-update process has stopped, asking the user on each round to
 * close it or give up. It then starts copying all dialog entries with a new non-cancelable
 * progress panel. Answering No exits the process; any other answer, including closing the dialog,
 * calls canProceed and checks again.
 */
package app.update;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

class ProcessWaitTask implements Runnable {
    final CheckChangesTask owner;

    ProcessWaitTask(CheckChangesTask owner) {
        this.owner = owner;
    }

    public void run() {
        PlatformUpdater wizard = InstallerEnvironment.getInstance().getWizardState();

        boolean isFirstPrompt = true;
        // In quiet mode with the current option set, the first round answers OK silently;
        // isFirstPrompt stays true, so the next round still shows the first question.
        boolean shouldInitialTerminate = wizard.getOptions().isQuiet() && wizard.getOptions().isCurrent();

        while (wizard.isAutoUpdateRunning()) {
            int buttonPressed;
            if (isFirstPrompt) {
                if (shouldInitialTerminate) {
                    shouldInitialTerminate = false;
                    buttonPressed = JOptionPane.OK_OPTION;
                } else {
                    isFirstPrompt = false;
                    buttonPressed = JOptionPane.showConfirmDialog(owner.dialog.getPanel(), "Update cannot proceed because " + wizard.getOptions().getProductName() + " is running. \n" + "Please click \"Yes\" to close it and continue, or click \"No\" to cancel updating.", InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                }
            } else {
                final String appName = InstallerEnvironment.getInstance().getProject().getName();
                final String processName = wizard.getOptions().getProductName();

                // Later rounds build the dialog by hand instead of using showConfirmDialog, so it
                // can be handed to the wizard state before it is shown; createDialog makes it
                // modal, so show blocks until the user answers.
                JOptionPane myUi = new JOptionPane(processName + " is still running \n" + "which may be caused by waiting for confirmation response (e.g. prompt for save project).\n" + "Please terminate it manually and then click \"Yes\" to continue, or click \"No\" to cancel updating.", JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);

                JDialog dialog = myUi.createDialog(owner.dialog.getPanel(), appName);
                wizard.setDialog(dialog);

                // show the dialog
                myUi.selectInitialValue();
                dialog.show();
                dialog.dispose();
                Object selectedValue = myUi.getValue();

                // A null or non-Integer value means the dialog was closed without a button; it is
                // treated like Yes.
                if (selectedValue == null) {
                    buttonPressed = JOptionPane.CLOSED_OPTION;
                } else if (selectedValue instanceof Integer) {
                    buttonPressed = ((Integer) selectedValue).intValue();
                } else {
                    buttonPressed = JOptionPane.CLOSED_OPTION;
                }
            }
            if (buttonPressed == JOptionPane.NO_OPTION) {
                System.exit(0);
                return;
            }
            wizard.canProceed();
        }
        UpdateItem[] downloads = new UpdateItem[owner.dialog.entries.size()];
        owner.dialog.entries.toArray(downloads);

        ProgressPanel progress = new ProgressPanel();
        progress.setCancelable(false);
        owner.dialog.activeProgress = progress;
        owner.dialog.startCopyFiles(downloads);
    }
}
