package app.update;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * A small view that tells the user about an entry (a key, a path): a short title, with the details
 * on request.
 */
public interface KeyEntry {

    JComponent getComponent();

    /**
     * @param title   shown in the view
     * @param details shown when the user asks for them
     * @param owner   the component the details are shown over
     */
    void showMessage(String title, String details, Component owner);
}
