package app.update;

/*package*/class ShutdownStepRunner
        implements Runnable {
    /*outer*/ final ShutdownStep page;

    ShutdownStepRunner(/*outer*/ final ShutdownStep page) {
        this.page = page;
    }

    /**
     * Advances the wizard past this page, queued from ShutdownStep.start.
     */
    public void run() {
        this.page.getWizard().next(this.page);
    }
}
