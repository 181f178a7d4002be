/*
 * Applies a step's updates, then advances its wizard to the next page.
 */
package app.update;

class UpdateStepRunner implements Runnable {

    final UpdateStep step;

    UpdateStepRunner(UpdateStep step) {
        this.step = step;
    }


    public void run() {
        this.step.applyUpdates();
        step.wizard.advance();
    }
}
