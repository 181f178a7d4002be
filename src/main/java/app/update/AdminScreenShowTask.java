/*
 * Moves the wizard forward from the given AdminConfigScreen; queued with invokeLater when the page
 * is skipped.
 */
package app.update;

class AdminScreenShowTask implements Runnable {
    final AdminConfigScreen screen;

    AdminScreenShowTask(AdminConfigScreen adminConfigScreen) {
        this.screen = adminConfigScreen;
    }

    public void run() {
        this.screen.getWizard().next(this.screen);
    }
}
