package app.update;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: finds components of the shown windows by type and text, clicks the real buttons on
 * the event thread and waits with a time limit.
 */
public class SwingDriver {

    static final long WAIT = 30000;

    /** The first showing component of the type whose text contains the given text (null: any). */
    public static Component find(final Class type, final String text) throws Exception {
        final Component[] found = new Component[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length && found[0] == null; i++) {
                    if (windows[i].isShowing()) {
                        found[0] = search(windows[i], type, text);
                    }
                }
            }
        });
        return found[0];
    }

    static Component search(Component c, Class type, String text) {
        if (!c.isShowing()) {
            return null;
        }
        if (type.isInstance(c) && (text == null || (textOf(c) != null && textOf(c).indexOf(text) >= 0))) {
            return c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component r = search(children[i], type, text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    static String textOf(Component c) {
        if (c instanceof AbstractButton) return ((AbstractButton) c).getText();
        if (c instanceof JLabel) return ((JLabel) c).getText();
        if (c instanceof JTextComponent) return ((JTextComponent) c).getText();
        if (c instanceof JOptionPane) return String.valueOf(((JOptionPane) c).getMessage());
        return null;
    }

    /** Waits for a showing component; fails with the shown texts after the time limit. */
    public static Component await(Class type, String text) throws Exception {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            Component c = find(type, text);
            if (c != null) {
                return c;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not shown: " + type.getName() + " '" + text + "'; shown: " + texts());
    }

    /** Waits until the button is enabled, then clicks it later on the event thread. */
    public static void click(String text) throws Exception {
        final AbstractButton b = (AbstractButton) await(AbstractButton.class, text);
        long end = System.currentTimeMillis() + WAIT;
        while (!b.isEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** Waits for a message dialog whose message contains the text and presses its button. */
    public static String answer(String message, final String button) throws Exception {
        JOptionPane pane = (JOptionPane) await(JOptionPane.class, message);
        String text = String.valueOf(pane.getMessage());
        final AbstractButton b = (AbstractButton) search(pane, AbstractButton.class, button);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        return text;
    }

    /** Sets the text of the first shown text field of the type whose text contains current. */
    public static void type(Class type, String current, final String text) throws Exception {
        final JTextComponent field = (JTextComponent) await(type, current);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field.setText(text);
            }
        });
    }

    /** Sets the text of the field that follows the label with the given text. */
    public static void typeAfter(String label, final String text) throws Exception {
        final Component l = await(JLabel.class, label);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Component[] siblings = l.getParent().getComponents();
                ((JTextComponent) siblings[Arrays.asList(siblings).indexOf(l) + 1]).setText(text);
            }
        });
    }

    /** The texts of everything shown, for failure messages. */
    public static List texts() throws Exception {
        final List list = new ArrayList();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    collect(windows[i], list);
                }
            }
        });
        return list;
    }

    static void collect(Component c, List list) {
        if (!c.isShowing()) {
            return;
        }
        String t = textOf(c);
        if (t != null && t.length() > 0) {
            list.add(t.length() > 80 ? t.substring(0, 80) : t);
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                collect(children[i], list);
            }
        }
    }
}
