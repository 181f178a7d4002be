package app.update;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * The pages of one wizard, as their {@link WizardPage#getWizard()}: it knows the page on show and
 * moves the pages' progress chain on or back. A listener draws the window side.
 */
public class ProgressSequence {

    private final ComponentOwner owner;

    private final InstallationProgress2[] progresses;

    private ProgressListener2 listener;

    private InstallationProgress2 currentProgress;

    private boolean locked;

    /**
     * @param owner      the owner that moves the chain; null when each page's own owner does
     *                   (install4j screens, whose handler is made after the sequence)
     * @param progresses the pages in wizard order
     */
    public ProgressSequence(ComponentOwner owner, InstallationProgress2[] progresses) {
        this.owner = owner;
        this.progresses = progresses;
        for (int i = 0; i < progresses.length; i++) {
            if (progresses[i] instanceof WizardPage) {
                ((WizardPage) progresses[i]).wizard = this;
            }
        }
    }

    public void setListener(ProgressListener2 listener) {
        this.listener = listener;
    }

    public InstallationProgress2 getCurrentProgress() {
        return currentProgress;
    }

    /**
     * @return the window the current page is shown in, or null before a page is shown.
     */
    public Window getDialog() {
        return currentProgress == null ? null : SwingUtilities.getWindowAncestor(currentProgress.getComponent());
    }

    /**
     * Makes the given page the one on show; a page calls this when it is entered.
     */
    void showPage(InstallationProgress2 page) {
        InstallationProgress2 old = currentProgress;
        currentProgress = page;
        locked = false;
        if (listener != null) {
            listener.onProgressChanged(old, page);
        }
        updateButtons();
    }

    /**
     * Makes the buttons follow the current page's flags again.
     */
    public void updateButtons() {
        if (listener != null) {
            listener.updateNextButton();
            listener.updateBackButton();
            listener.updateCancelButton();
        }
    }

    /**
     * Disables every button until the next page is shown, while the current page does work that
     * must not be left.
     */
    public void lockButtons() {
        locked = true;
        updateButtons();
    }

    boolean isLocked() {
        return locked;
    }

    /**
     * Shows the current page's title and description again.
     */
    public void updateHeader() {
        if (listener != null) {
            listener.onProgressChanged(currentProgress, currentProgress);
        }
    }

    /**
     * Moves on from the given page, when it is the page on show; after the last page the listener
     * is told that the wizard is finished.
     */
    public void next(InstallationProgress2 page) {
        if (page == currentProgress) {
            ownerOf(page).navigateToNextScreen((InstallationProgress) page);
            if (isLast(page) && listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * Moves back from the given page, when it is the page on show.
     */
    public void goBack(InstallationProgress2 page) {
        if (page == currentProgress) {
            ownerOf(page).navigateToPreviousScreen((InstallationProgress) page);
        }
    }

    boolean isFirst(InstallationProgress2 page) {
        return progresses.length > 0 && progresses[0] == page;
    }

    boolean isLast(InstallationProgress2 page) {
        return progresses.length > 0 && progresses[progresses.length - 1] == page;
    }

    private ComponentOwner ownerOf(InstallationProgress2 page) {
        return owner != null ? owner : ((WizardPage) page).getOwner();
    }
}
