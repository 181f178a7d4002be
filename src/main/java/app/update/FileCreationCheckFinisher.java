/*
 * Advances the wizard past the file creation check page; that page posts it when no copy failed.
 */
package app.update;

class FileCreationCheckFinisher implements Runnable {

    final FileCreationCheckPage page;

    FileCreationCheckFinisher(FileCreationCheckPage page) {
        this.page = page;
    }

    public void run() {
        page.getWizard().next(page);
    }

}
