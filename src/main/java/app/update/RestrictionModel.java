package app.update;

/**
 * The restriction model of a simpleType.
 */
public class RestrictionModel extends TypeBase {

    static final String RESTRICTION = "restriction";
    public static String QUALIFIED_RESTRICTION_NAME = NAMESPACE_PREFIX + RESTRICTION;

    RestrictionModel(ConfigNode node) {
        super(node);
    }
}
