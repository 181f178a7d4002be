package app.update;

/**
 * The sequence model group.
 */
public class SchemaSequence extends SchemaParticleGroup {

    static final String SEQUENCE = "sequence";
    public static String QUALIFIED_SEQUENCE = NAMESPACE_PREFIX + SEQUENCE;

    SchemaSequence(ConfigNode node) {
        super(node);
    }
}
