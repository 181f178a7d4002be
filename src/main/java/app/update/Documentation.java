/*
 * Wraps a documentation element and reads and writes its xml:lang attribute, the standard XML
 * attribute naming the language of the text.
 */
package app.update;

public class Documentation extends SchemaSourceContent {

    static final String DOCUMENTATION = "documentation";
    public static String QUALIFIED_DOCUMENTATION = NAMESPACE_PREFIX + DOCUMENTATION;
    protected static final String LANG = "xml:lang";

    Documentation(ConfigNode node) {
        super(node);
    }

    public void setLang(String lang) {
        getNode().setAttribute(LANG, lang);
    }

    public String getLang() {
        return getNode().getAttribute(LANG);
    }
}
