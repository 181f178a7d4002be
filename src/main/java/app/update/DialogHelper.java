package app.update;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Lays out the small panels of the update dialogs: an option with its description, a button with
 * its hints, a message with its buttons, and a check box with a warning below it that tells its
 * owner when it changes size or is shown again.
 */
public class DialogHelper {

    private final JPanel panel;
    private RefreshCallback callback;

    private DialogHelper(JPanel panel) {
        this.panel = panel;
        panel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (callback != null) {
                    callback.onRefresh();
                }
            }

            public void componentShown(ComponentEvent e) {
                if (callback != null) {
                    callback.onRetry();
                }
            }
        });
    }

    /**
     * A panel with the check box and, gap pixels below it, the warning text.
     */
    public static DialogHelper create(JCheckBox checkBox, HyperlinkLabel warning, int gap) {
        JPanel panel = new JPanel(new BorderLayout(0, gap));
        panel.setOpaque(false);
        panel.add(checkBox, BorderLayout.NORTH);
        panel.add(warning, BorderLayout.CENTER);
        return new DialogHelper(panel);
    }

    public JPanel getPanel() {
        return panel;
    }

    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    /**
     * A choice (radio button or check box) with its description indented below it.
     */
    public static JPanel createOptionPanel(AbstractButton option, JComponent description) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(option, BorderLayout.NORTH);
        // the description starts where the option's text does, right of its check mark
        Icon icon = UIManager.getIcon("RadioButton.icon");
        int indent = (icon != null ? icon.getIconWidth() : 16) + option.getIconTextGap();
        description.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0),
                description.getBorder()));
        panel.add(description, BorderLayout.CENTER);
        return panel;
    }

    /**
     * A button with its hints beside it.
     */
    public static JPanel createButtonPanel(AbstractButton button, JComponent hints) {
        JPanel panel = new JPanel(new BorderLayout(10, 0));
        panel.setOpaque(false);
        JPanel buttonHolder = new JPanel(new BorderLayout());
        buttonHolder.setOpaque(false);
        buttonHolder.add(button, BorderLayout.NORTH);
        panel.add(buttonHolder, BorderLayout.WEST);
        panel.add(hints, BorderLayout.CENTER);
        return panel;
    }

    /**
     * A wrapped message with the icon of its JOptionPane message type (none for PLAIN_MESSAGE)
     * and the buttons below it.
     */
    public static JPanel createMessagePanel(JPanel buttons, String message, int messageType) {
        JPanel panel = new JPanel(new BorderLayout(8, 4));
        panel.setOpaque(false);
        Icon icon = null;
        if (messageType == JOptionPane.ERROR_MESSAGE) {
            icon = UIManager.getIcon("OptionPane.errorIcon");
        } else if (messageType == JOptionPane.INFORMATION_MESSAGE) {
            icon = UIManager.getIcon("OptionPane.informationIcon");
        } else if (messageType == JOptionPane.WARNING_MESSAGE) {
            icon = UIManager.getIcon("OptionPane.warningIcon");
        } else if (messageType == JOptionPane.QUESTION_MESSAGE) {
            icon = UIManager.getIcon("OptionPane.questionIcon");
        }
        if (icon != null) {
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setVerticalAlignment(JLabel.TOP);
            panel.add(iconLabel, BorderLayout.WEST);
        }
        panel.add(UiHelper.createTextArea(message), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Readies a panel to be the content of a message dialog: a fixed width, so that its wrapping
     * texts wrap, and the height that its layout asks for at that width.
     */
    public static void prepareContent(JPanel panel) {
        int width = 450;
        panel.setSize(new Dimension(width, Short.MAX_VALUE));
        panel.validate();
        panel.setPreferredSize(new Dimension(width, panel.getPreferredSize().height));
    }
}
