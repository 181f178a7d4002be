package app.update;

import java.awt.Component;

/** Shows a ProgressDialog for a task, in the full or in the compact layout. */
public interface DialogPresenter {
    void showDefault(Component parent, ProgressTask task, TaskRunner runner);

    void showPinned(Component parent, ProgressTask task, TaskRunner runner);
}
