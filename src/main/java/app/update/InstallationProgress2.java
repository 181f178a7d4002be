package app.update;

import java.awt.Component;

/**
 * A wizard page as the wizard window (stand-alone runner or install4j screen) sees it: its content,
 * header texts, button states and the answers to Next, Back and Cancel.
 */
public interface InstallationProgress2 {

    Component getComponent();

    String getTitle();

    String getDescription();

    /**
     * @return true when an install4j-hosted screen shows the content in a scroll pane (the
     *         stand-alone wizard scrolls every page).
     */
    boolean isFinishable();

    boolean isBackable();

    boolean isSkippable();

    boolean isCancelable();

    boolean isNextEnabled();

    /**
     * @return false to keep the wizard on this page when Next is pressed.
     */
    boolean canProceed();

    /**
     * @return false to keep the wizard on this page when Back is pressed.
     */
    boolean canReturn();

    /**
     * @return true when the wizard may be cancelled.
     */
    boolean onCancel();
}
