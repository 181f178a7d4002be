package app.update;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/** Makes the window for a BaseDialog, owned by the window of a parent component. */
class DialogFactory {
    private final JDialog dialog;

    private BaseDialog content;

    private DialogFactory(JDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogFactory create(Component parent, int decorationStyle) {
        return create(parent, false, decorationStyle);
    }

    /**
     * The style is one of the JRootPane window decoration styles. Returns null where no window can
     * be shown (headless).
     */
    public static DialogFactory create(Component parent, boolean modal, int decorationStyle) {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        Window owner = null;
        if (parent instanceof Window) {
            owner = (Window) parent;
        } else if (parent != null) {
            owner = SwingUtilities.getWindowAncestor(parent);
        }
        JDialog dialog = new JDialog(owner);
        dialog.setModal(modal);
        dialog.getRootPane().setWindowDecorationStyle(decorationStyle);
        return new DialogFactory(dialog);
    }

    /** Puts the content into the window and applies the title, modality and size it keeps. */
    public void setContent(BaseDialog inContent) {
        content = inContent;
        inContent.window = dialog;
        dialog.setContentPane(inContent);
        if (inContent.dialogTitle != null) {
            dialog.setTitle(inContent.dialogTitle);
        }
        if (inContent.modalDialog) {
            dialog.setModal(true);
        }
        if (inContent.defaultButton != null) {
            dialog.getRootPane().setDefaultButton(inContent.defaultButton);
        }
        dialog.setDefaultCloseOperation(inContent.allowsAutoClose() ? WindowConstants.DISPOSE_ON_CLOSE
                : WindowConstants.DO_NOTHING_ON_CLOSE);
        if (inContent.dialogSize != null) {
            dialog.setSize(inContent.dialogSize);
        } else {
            dialog.pack();
        }
    }

    public void setDefaultButton(JButton button) {
        dialog.getRootPane().setDefaultButton(button);
    }

    /** Escape presses the given button. */
    public void setCancelButton(final JButton button) {
        JRootPane root = dialog.getRootPane();
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        root.getActionMap().put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                button.doClick();
            }
        });
    }

    public void addWindowListener(WindowListener listener) {
        dialog.addWindowListener(listener);
    }

    /** Shows the window; a modal one blocks until it is closed. */
    public void display() {
        content.openDialog();
    }
}
