package app.update;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label drawn as a hyperlink. Made with a URL, a click opens it in the browser; otherwise the
 * caller adds the mouse listener.
 */
public class LinkLabel extends JLabel {

    public LinkLabel(String text) {
        super("<html><u>" + text + "</u></html>");
        setForeground(Color.BLUE);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public LinkLabel(String text, final String url) {
        this(text);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    Desktop.getDesktop().browse(new URI(url));
                } catch (Exception ex) {
                    Log.error(ex);
                }
            }
        });
    }
}
