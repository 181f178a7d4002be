package app.update;

import javax.swing.JTextPane;

/**
 * A read-only text pane for a message shown in a dialog.
 */
public class MessagePane extends JTextPane {

    public MessagePane(String message) {
        setText(message);
        setEditable(false);
        setOpaque(false);
    }
}
