/*
 * Builds and shows the progress dialog for a task: showPinned uses mode 1 (compact layout),
 * showDefault mode 0 (full layout), and the attached window listener starts the task once the
 * window opens.
 */
package app.update;

import java.awt.Component;

class DefaultDialogPresenter implements DialogPresenter {
    public void showPinned(Component parent, ProgressTask task, TaskRunner runner) {
        show(1, parent, task, runner);
    }

    public void showDefault(Component parent, ProgressTask task, TaskRunner runner) {
        show(0, parent, task, runner);
    }

    public void show(int mode, Component parent, ProgressTask task, TaskRunner runner) {
        // When the factory returns null, nothing is shown and the task never starts.
        DialogFactory dlg = DialogFactory.create(parent, true, 4);
        if (dlg != null) {
            ProgressDialog pd = new ProgressDialog(task, mode, runner);
            dlg.setContent(pd);
            dlg.addWindowListener(new TaskWindowCloseListener(this, task, pd));
            dlg.display();
        }
    }
}
