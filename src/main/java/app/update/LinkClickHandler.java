package app.update;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens a clicked link of a HyperlinkLabel in the browser; without a browser the address is shown
 * to the user instead.
 */
public class LinkClickHandler implements HyperlinkListener {

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        String url = e.getDescription();
        try {
            BrowserUtil.open(url);
        } catch (Exception ex) {
            Log.error("Cannot open browser: " + ex);
            Object source = e.getSource();
            JOptionPane.showMessageDialog(source instanceof Component ? (Component) source : null, "Please visit at:\n" + url);
        }
    }
}
