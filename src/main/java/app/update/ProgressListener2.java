package app.update;

/**
 * Told by a {@link ProgressSequence} when its current page changes, when the wizard buttons must
 * follow the current page's flags again, and when the last page is done.
 */
public interface ProgressListener2 {

    void onProgressChanged(InstallationProgress2 current, InstallationProgress2 next);

    void updateNextButton();

    void updateBackButton();

    void updateCancelButton();

    void onFinished();
}
