package app.update;

import java.awt.Component;

import javax.swing.JTextArea;

/**
 * The closing page of a wizard: it shows a message and, when entered, closes the project, which
 * commits what the wizard has set up.
 */
public class MessagePage extends WizardPage {

    private final String title;

    private final String message;

    private final boolean finishable;

    private final boolean skippable;

    private final JTextArea textArea;

    /**
     * @param finishable passed on as {@link #isFinishable()}
     */
    public MessagePage(String title, String message, boolean finishable) {
        this(title, message, finishable, false);
    }

    /**
     * @param skippable passed on as {@link #isSkippable()}
     */
    public MessagePage(String title, String message, boolean finishable, boolean skippable) {
        this.title = title;
        this.message = message;
        this.finishable = finishable;
        this.skippable = skippable;
        this.textArea = UiHelper.createTextArea(message);
    }

    public Component getComponent() {
        return textArea;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return message;
    }

    public boolean isFinishable() {
        return finishable;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public boolean isBackable() {
        return false;
    }

    /**
     * Closes the project: its steps are committed.
     */
    public void start() {
        InstallerEnvironment.getInstance().getProject().close();
    }
}
