package app.update;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * A labelled path field with a Browse button; what the button does is set by the caller.
 */
public class PathInputRow {

    private final JPanel panel;

    private final JLabel label;

    private final JTextField textField;

    private final JButton browseButton;

    public PathInputRow(String labelText) {
        label = new JLabel(labelText);
        textField = new JTextField();
        browseButton = new JButton("Browse...");
        label.setLabelFor(textField);
        panel = new JPanel(new BorderLayout(5, 0));
        panel.setOpaque(false);
        panel.add(label, BorderLayout.WEST);
        panel.add(textField, BorderLayout.CENTER);
        panel.add(browseButton, BorderLayout.EAST);
    }

    public void setBrowseAction(ActionListener action) {
        browseButton.addActionListener(action);
    }

    public JTextField getTextField() {
        return textField;
    }

    public JPanel getPanel() {
        return panel;
    }

    public void setEnabled(boolean enabled) {
        label.setEnabled(enabled);
        textField.setEnabled(enabled);
        browseButton.setEnabled(enabled);
    }

    /**
     * A row that cannot be edited keeps its text and has no Browse button to press.
     */
    public void setEditable(boolean editable) {
        textField.setEditable(editable);
        browseButton.setEnabled(editable);
    }

    /** The path typed or chosen; null when the field is empty (nothing chosen). */
    public String getText() {
        String text = textField.getText();
        return text.length() == 0 ? null : text;
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public void addDocumentListener(DocumentListener listener) {
        textField.getDocument().addDocumentListener(listener);
    }
}
