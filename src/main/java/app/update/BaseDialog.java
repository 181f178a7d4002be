package app.update;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The content of a dialog window. It keeps the title, modality, size and default button until a
 * DialogFactory puts it into its window, and applies them to that window from then on.
 */
public class BaseDialog extends JPanel {
    String dialogTitle;

    boolean modalDialog;

    Dimension dialogSize;

    JButton defaultButton;

    /** The window this content is shown in; set by DialogFactory.setContent. */
    JDialog window;

    public void setDialogTitle(String title) {
        dialogTitle = title;
        if (window != null) {
            window.setTitle(title);
        }
    }

    public void setModalDialog(boolean modal) {
        modalDialog = modal;
        if (window != null) {
            window.setModal(modal);
        }
    }

    public void setDialogSize(Dimension size) {
        dialogSize = size;
        if (window != null) {
            window.setSize(size);
        }
    }

    public Dimension getDialogSize() {
        if (window != null) {
            return window.getSize();
        }
        return dialogSize != null ? dialogSize : getPreferredSize();
    }

    public void packDialog() {
        if (window != null) {
            window.pack();
        }
    }

    public void setDefaultButton(JButton button) {
        defaultButton = button;
        if (window != null) {
            window.getRootPane().setDefaultButton(button);
        }
    }

    public void setMargin(int margin) {
        setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
    }

    /** Runs the dialog's default action, as its default button would. */
    public void performAction() {
        if (defaultButton != null) {
            defaultButton.doClick();
        }
    }

    /**
     * Whether the window's close button closes the dialog by itself; when not, the window's
     * listeners decide.
     */
    protected boolean allowsAutoClose() {
        return true;
    }

    /** Shows the window, centred on its owner; a modal one blocks until it is closed. */
    void openDialog() {
        JDialog w = window;
        if (w != null) {
            w.setLocationRelativeTo(w.getOwner());
            w.setVisible(true);
        }
    }

    public void close() {
        if (window != null) {
            window.setVisible(false);
            window.dispose();
        }
        cleanUp();
    }

    /** Called once the dialog is closed: lets go of the window. */
    protected void cleanUp() {
        window = null;
    }
}
