package app.update;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Builds the common widgets of the wizard pages: titles, read-only wrapping texts, links and
 * message panes, and sizes them.
 */
public class UiHelper {

    private UiHelper() {
    }

    /**
     * The title of a page or a section: a bold label.
     */
    public static JComponent createTitle(String text) {
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.BOLD, label.getFont().getSize2D() + 2f));
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        return label;
    }

    /**
     * A read-only text area that wraps at word ends and looks like a label.
     */
    public static JTextArea createTextArea() {
        JTextArea area = new JTextArea();
        area.setEditable(false);
        area.setFocusable(false);
        area.setOpaque(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setBorder(null);
        Font font = UIManager.getFont("Label.font");
        if (font != null) {
            area.setFont(font);
        }
        return area;
    }

    public static JTextArea createTextArea(String text) {
        JTextArea area = createTextArea();
        area.setText(text);
        return area;
    }

    /**
     * A read-only text showing url as a link: the user can select and copy it, and a click opens
     * it in the browser.
     */
    public static JTextArea createLinkArea(final String url) {
        JTextArea area = createTextArea(url);
        area.setFocusable(true);
        area.setForeground(Color.blue);
        area.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        area.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    BrowserUtil.open(url);
                } catch (Exception ex) {
                    Log.warn("Cannot open browser: " + ex);
                }
            }
        });
        return area;
    }

    public static HyperlinkLabel createLinkLabel(String text) {
        return new HyperlinkLabel(text);
    }

    public static MessagePane createMessagePane(String message) {
        return new MessagePane(message);
    }

    /**
     * Gives component, which shows text, the width given and the height that text wrapped at that
     * width takes, at most the maximum size.
     */
    public static void fitSize(String text, JComponent component, int width, Dimension maximum) {
        FontMetrics metrics = component.getFontMetrics(component.getFont());
        String[] paragraphs = (text == null ? "" : text).split("\n", -1);
        int lines = 0;
        for (int i = 0; i < paragraphs.length; i++) {
            int lineWidth = metrics.stringWidth(paragraphs[i]);
            lines += Math.max(1, (lineWidth + width - 1) / width);
        }
        int height = Math.min(maximum.height, lines * metrics.getHeight() + metrics.getDescent());
        Dimension size = new Dimension(Math.min(width, maximum.width), height);
        component.setPreferredSize(size);
        component.setSize(size);
    }

    /**
     * Asks a yes/no question; true for yes.
     */
    public static boolean confirm(String message, String title, Component parent) {
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /**
     * Makes the label or button follow the component it belongs to: it is enabled and shown when
     * the component is, and a label's mnemonic moves the focus to the component.
     */
    public static void link(final JComponent label, final JComponent component) {
        if (label instanceof JLabel) {
            ((JLabel) label).setLabelFor(component);
        }
        label.setEnabled(component.isEnabled());
        component.addPropertyChangeListener("enabled", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                label.setEnabled(component.isEnabled());
            }
        });
        component.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                label.setVisible(true);
            }

            public void componentHidden(ComponentEvent e) {
                label.setVisible(false);
            }
        });
    }
}
