/*
 * Advances the wizard past the IDE integration page; that page posts it from start.
 */
package app.update;

class IdeIntegrationFinisher implements Runnable {

    final IdeIntegrationPage page;

    IdeIntegrationFinisher(IdeIntegrationPage page) {
        this.page = page;
    }

    public void run() {
        page.getWizard().next(page);
    }

}
