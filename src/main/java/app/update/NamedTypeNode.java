/*
 * Base for named type nodes: stores the name and final attributes on the wrapped node and
 * publishes string constants such as #all, extension and list.
 */
package app.update;

public abstract class NamedTypeNode extends SchemaObject {

    protected static final String NAME = "name";
    protected static final String FINAL = "final";
    public static final String ALL = "#all";
    public static final String EXTENSION = "extension";
    public static final String RESTRICTION = "restriction";
    public static final String LIST = "list";
    public static final String UNION = "union";

    NamedTypeNode(ConfigNode node) {
        super(node);
    }

    public void setName(String name) {
        getNode().setAttribute(NAME, name);
    }

    public String getName() {
        return getNode().getAttribute(NAME);
    }

    public String getFinal() {
        return getNode().getAttribute(FINAL);
    }

    /**
     * Null removes final instead of storing it. Any other string, including one that matches none
     * of the constants above, is written unchanged.
     */
    public void setFinal(String finalValue) {
        if (finalValue == null) {
            getNode().removeAttribute(FINAL);
        } else {
            getNode().setAttribute(FINAL, finalValue);
        }
    }
}
