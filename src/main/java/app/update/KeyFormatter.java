package app.update;

/**
 * Gives the form in which a key panel shows a key: without the blanks around it (as it often
 * comes when pasted), and empty when there is no key.
 */
public class KeyFormatter {
    public KeyFormatter() {
    }

    public String format(String key) {
        return key == null ? "" : key.trim();
    }
}
