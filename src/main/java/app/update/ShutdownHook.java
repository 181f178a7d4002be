package app.update;

/**
 * The shutdown hook that handles the page rollback for uncommitted
 * steps.
 */

public class ShutdownHook implements Runnable {

    /**
     * The setup page.
     */
    final SetupPage page;

    /**
     * Default constructor.
     *
     * @param page The setup page.
     */
    protected ShutdownHook(SetupPage page) {
        this.page = page;
    }

    /**
     * Rolls back the page.
     */
    public void run() {
        // This runs in a shutdown-hook thread, alongside any other threads still using the page.
        this.page.finishSteps();
    }

}
