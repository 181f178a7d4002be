package app.update;

/**
 * The choice model group.
 */
public class SchemaChoice extends SchemaParticleGroup {

    static final String CHOICE = "choice";
    public static String QUALIFIED_CHOICE = NAMESPACE_PREFIX + CHOICE;

    SchemaChoice(ConfigNode node) {
        super(node);
    }
}
