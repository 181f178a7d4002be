package app.update;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The field of a key, shown in its formatted form; its message view tells the user about the key
 * and is hidden again as soon as the key is edited.
 */
public class KeyPanel {

    private final KeyEntry view;

    private final JComponent panel;

    public KeyPanel(KeyEntry view, KeyValue2 value, KeyFormatter formatter) {
        this.view = view;
        JTextField field = new JTextField(formatter.format(value.getKey()));
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                KeyPanel.this.view.getComponent().setVisible(false);
            }

            public void removeUpdate(DocumentEvent e) {
                KeyPanel.this.view.getComponent().setVisible(false);
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(field, BorderLayout.CENTER);
        this.panel = panel;
    }

    public JComponent getComponent() {
        return panel;
    }

    /**
     * @return the window that shows the message view, over which its details are shown.
     */
    public Component getOwnerComponent() {
        return SwingUtilities.getRoot(view.getComponent());
    }
}
