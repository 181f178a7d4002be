/*
 * Moves the wizard back from the given AdminConfigScreen when its skipped page is reached again.
 */
package app.update;

class AdminScreenCheckTask implements Runnable {
    final AdminConfigScreen screen;

    AdminScreenCheckTask(AdminConfigScreen adminConfigScreen) {
        this.screen = adminConfigScreen;
    }

    public void run() {
        this.screen.getWizard().goBack(this.screen);
    }
}
