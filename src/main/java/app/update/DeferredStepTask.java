/*
 * Holds one pending step for the wizard to scroll to; when posted to the event queue, run passes
 * it to StepWizard.showStep.
 */
package app.update;

class DeferredStepTask implements Runnable {

    final StepWizard wizard;

    DeferredStepTask(StepWizard wizard) {
        this.wizard = wizard;
    }

    private Page step;

    public void setStep(Page step) {
        this.step = step;
    }

    public void clearStep(Page step) {
        // Drops a pending step other than the given one; the same step stays pending.
        if (this.step != step) {
            this.step = null;
        }

    }

    @Override
    public void run() {
        Page step = this.step;
        if (step != null) {
            wizard.showStep(step);
        }
    }

}
