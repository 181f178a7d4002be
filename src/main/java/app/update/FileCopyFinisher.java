/*
 * Moves the wizard past the runner's owner page; FileCopyRunner posts it with invokeLater.
 */
package app.update;

class FileCopyFinisher implements Runnable {

    final FileCopyRunner runner;

    FileCopyFinisher(FileCopyRunner runner) {
        this.runner = runner;
    }

    public void run() {
        runner.owner.getWizard().next(runner.owner);
    }

}
