/*
 * Forwards each execute call to the step's updateView, passing the panel and message view
 * unchanged.
 */
package app.update;

/*package*/class LicenseKeyDelegate
        implements KeyExecutor {
    /*outer*/ final LicenseKeyStep step;

    LicenseKeyDelegate(/*outer*/ final LicenseKeyStep step) {
        this.step = step;
    }

    public void execute(KeyPanel keyPanel, KeyEntry messageView) {
        step.updateView(keyPanel, messageView);
    }
}
