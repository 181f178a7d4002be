package app.update;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The message and confirmation dialogs of the suite (JOptionPane dialogs; the message and option
 * types are JOptionPane's).
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows message (a text or a component) in a dialog over parent.
     */
    public static void showMessage(Component parent, Object message, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    /**
     * Shows message in an information dialog with the default title.
     */
    public static void showMessage(Component parent, Object message) {
        JOptionPane.showMessageDialog(parent, message);
    }

    /**
     * Asks the question in message and returns the option chosen (JOptionPane.YES_OPTION...).
     */
    public static int showConfirmDialog(Component parent, Object message, String title, int optionType, int messageType) {
        return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
    }
}
