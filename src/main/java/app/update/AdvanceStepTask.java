/*
 * Runnable that moves the wizard on to its next step when run.
 */
package app.update;

class AdvanceStepTask implements Runnable {

    final StepWizard wizard;

    AdvanceStepTask(StepWizard wizard) {
        this.wizard = wizard;
    }

    public void run() {
        wizard.advance();
    }
}
