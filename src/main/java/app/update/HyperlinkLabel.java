package app.update;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkListener;

/**
 * A read-only, wrapping message in which the texts of the given links are shown as links.
 */
public class HyperlinkLabel extends JEditorPane {
    private String plainText;

    private Link[] links;

    private HyperlinkListener linkListener;

    public HyperlinkLabel(String text) {
        setContentType("text/html");
        setEditable(false);
        setOpaque(false);
        setBorder(null);
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        if (UIManager.getFont("Label.font") != null) {
            setFont(UIManager.getFont("Label.font"));
        }
        setText(text);
    }

    /** Sets the plain message text; the link texts in it are marked again. */
    @Override
    public void setText(String text) {
        plainText = text;
        render();
    }

    /** Each link's text, where it first occurs in the message, becomes a link to its URL. */
    public void setLinks(Link[] inLinks) {
        links = inLinks;
        render();
    }

    /**
     * Sets the handler of clicks on the links; with active false the links do not react.
     */
    public void setLinkListener(LinkClickHandler handler, boolean active) {
        if (linkListener != null) {
            removeHyperlinkListener(linkListener);
            linkListener = null;
        }
        if (active && handler != null) {
            linkListener = handler;
            addHyperlinkListener(handler);
        }
    }

    private void render() {
        String text = escape(plainText == null ? "" : plainText);
        int count = links == null ? 0 : links.length;
        for (int i = 0; i < count; i++) {
            String linkText = escape(links[i].getText());
            int index = text.indexOf(linkText);
            if (linkText.length() > 0 && index >= 0) {
                text = text.substring(0, index) + "<a href=\"" + escape(links[i].getUrl()) + "\">" + linkText + "</a>"
                        + text.substring(index + linkText.length());
            }
        }
        super.setText("<html><body>" + text.replaceAll("\n", "<br>") + "</body></html>");
    }

    private static String escape(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '&') {
                sb.append("&amp;");
            } else if (c == '"') {
                sb.append("&quot;");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
