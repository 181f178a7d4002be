/*
 * Restriction derivation node: adds only its qualified element name to the base attribute and
 * model group from ComplexTypeBase.
 */
package app.update;

public class RestrictionComplexType extends ComplexTypeBase {

    static final String RESTRICTION = "restriction";
    public static String QUALIFIED_RESTRICTION = NAMESPACE_PREFIX + RESTRICTION;

    RestrictionComplexType(ConfigNode node) {
        super(node);
    }
}
