/*
 * Wraps a union schema element and stores its member type names in one space-separated memberTypes
 * attribute, converting between that string and a string array.
 */
package app.update;

import java.util.StringTokenizer;

/**
 * The union model element defines a union of simple types, but with no attributes or elements.
 */
public class UnionType extends TypeBase {

    final static String UNION_NAME = "union";
    public static String QUALIFIED_UNION_NAME = NAMESPACE_PREFIX + UNION_NAME;

    /**
       Constructs a UnionType object.
       @param element the ConfigNode to wrap.
    */

    UnionType(final ConfigNode element) {
        super(element);
    }

    /**
     * Joins the names with single spaces, so {"a:x", "b:y"} becomes "a:x b:y". A null array passes
     * null as the value, and an empty array yields an empty string.
     */
    public void setMemberTypes(String[] memberTypes) {
        String value = null;
        if (memberTypes != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0, len = memberTypes.length; i < len; i++) {
                if (buffer.length()>0) buffer.append(" ");
                buffer.append(memberTypes[i]);
            }
            value = buffer.toString();
        }
        getNode().setAttribute(MEMBER_TYPES_NAME, value);
    }

    /**
     * Splits on spaces and drops empty tokens, so "a  b" gives {"a", "b"} and an empty string
     * gives an empty array. A missing attribute returns null, not an empty array.
     */
    public String[] getMemberTypes() {
        String memberTypes = getNode().getAttribute(MEMBER_TYPES_NAME);
        String[] result = null;
        if (memberTypes != null) {
            StringTokenizer st = new StringTokenizer(memberTypes, " ");
            int count = st.countTokens();
            result = new String[count];
            for (int i=0; i<count; i++)
                result[i] = st.nextToken();
        }
        return result;
    }

    protected static final String MEMBER_TYPES_NAME = "memberTypes";
}
