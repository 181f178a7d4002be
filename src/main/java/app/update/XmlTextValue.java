package app.update;

import org.w3c.dom.Text;

/**
 * A text child of a ConfigNode (CDATA sections included).
 */
public class XmlTextValue {

    private final Text text;

    XmlTextValue(Text text) {
        this.text = text;
    }

    public String getValue() {
        return text.getData();
    }
}
