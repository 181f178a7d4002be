package app.update;

import java.awt.Cursor;

import javax.swing.JButton;

/**
 * A button drawn as a plain label, without border or fill; it scrolls itself into view when it
 * gets the focus.
 */
public class LabelButton extends JButton {

    public LabelButton(String text) {
        super(text);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addFocusListener(new FocusScrollButtonListener(this));
    }
}
