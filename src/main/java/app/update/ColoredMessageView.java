package app.update;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Shows a message title in a colour of its own; a click on it shows the details in a dialog.
 */
public class ColoredMessageView implements KeyEntry {

    private final JLabel label;

    private String title;

    private String details;

    private Component owner;

    public ColoredMessageView() {
        this(null);
    }

    /**
     * @param color the colour of the title; null keeps the label's own colour
     */
    public ColoredMessageView(Color color) {
        label = new JLabel();
        if (color != null) {
            label.setForeground(color);
        }
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (details != null) {
                    JOptionPane.showMessageDialog(owner, details, title, JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
    }

    public JComponent getComponent() {
        return label;
    }

    public void showMessage(String title, String details, Component owner) {
        this.title = title;
        this.details = details;
        this.owner = owner;
        label.setText(title);
        label.setToolTipText(details);
    }
}
