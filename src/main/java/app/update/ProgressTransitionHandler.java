package app.update;

/**
 * Runs a fixed chain of progress steps in array order. Every step gets this handler as its owner;
 * only the active step may move the chain on or back.
 */
public class ProgressTransitionHandler implements ProgressHandler {

    private final InstallationProgress[] progresses;

    private InstallationProgress activeProgress;

    public ProgressTransitionHandler(InstallationProgress[] progresses) {
        this.progresses = progresses;
        for (int i = 0; i < progresses.length; i++) {
            progresses[i].setOwner(this);
        }
    }

    /**
     * Enters the first step.
     */
    public void complete() {
        if (progresses.length > 0) {
            setActiveProgress(progresses[0]);
        }
    }

    public InstallationProgress getActiveProgress() {
        return activeProgress;
    }

    /**
     * Leaves the active step and enters the given one; null only leaves the active step.
     */
    protected void setActiveProgress(InstallationProgress progress) {
        InstallationProgress old = activeProgress;
        activeProgress = progress;
        if (old != null) {
            old.onLeave();
        }
        if (progress != null) {
            progress.onEnter();
        }
    }

    public void navigateToNextScreen(InstallationProgress completed) {
        if (completed == activeProgress) {
            int index = indexOf(completed);
            // After the last step the chain ends with no active step.
            setActiveProgress(index + 1 < progresses.length ? progresses[index + 1] : null);
        }
    }

    public void navigateToPreviousScreen(InstallationProgress completed) {
        if (completed == activeProgress) {
            int index = indexOf(completed);
            if (index > 0) {
                setActiveProgress(progresses[index - 1]);
            }
        }
    }

    private int indexOf(InstallationProgress progress) {
        for (int i = 0; i < progresses.length; i++) {
            if (progresses[i] == progress) {
                return i;
            }
        }
        return -1;
    }
}
