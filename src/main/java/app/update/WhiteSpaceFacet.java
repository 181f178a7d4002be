package app.update;

/**
 * Facet for specifying how white space should be handled in element or attribute values.
 */
public class WhiteSpaceFacet extends FixedValueNode {
    /**
      Constructs a WhiteSpaceFacet object.
      @param element the ConfigNode to wrap.
    */

    WhiteSpaceFacet(final ConfigNode element) {
        super(element);
    }

    // Names, Attributes and values
    static final String WHITE_SPACE_NAME = "whiteSpace";

    // Qualfied Names
    public static String QUALIFIED_WHITE_SPACE_NAME = NAMESPACE_PREFIX + WHITE_SPACE_NAME;

    /**
     * Set the white space.
     * Value can be "collapse", "preserve", "replace" or <code>null</code>.
     */
    public void setWhiteSpace(String whiteSpace) {
        // Null removes the attribute; other strings are stored without checking them against the
        // allowed values.
        if (whiteSpace == null)
            getNode().removeAttribute("value");
        else
            getNode().setAttribute("value", whiteSpace);
    }

    /**
     * Returns the white space.
     * If the content of the white space attribute is not
     * "collapse", "preserve" or "replace" it's deleted,
     * but the read value is still returned.
     */
    public String getWhiteSpace() {
        AttributeAccessor a = getNode().getAttributeNode("value");
        String s = a != null ? a.getValue2() : null;
        // Any value other than the three constants is removed from the document, but it is still
        // returned to this caller, so only later reads see null.
        if (s != null && !COLLAPSE.equals(s) && !PRESERVE.equals(s) && !REPLACE.equals(s)) {
            getNode().removeAttribute("value");
        }
        return s;
    }

    /** White Space - collapse. */
    public final static String COLLAPSE = "collapse";

    /** White Space - preserve. */
    public final static String PRESERVE = "preserve";

    /** White Space - replace. */
    public final static String REPLACE = "replace";
}
