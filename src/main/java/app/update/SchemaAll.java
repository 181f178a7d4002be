package app.update;

/**
 * The all model group.
 */
public class SchemaAll extends SchemaParticleGroup {

    static final String ALL = "all";
    public static String QUALIFIED_ALL = NAMESPACE_PREFIX + ALL;

    SchemaAll(ConfigNode node) {
        super(node);
    }
}
