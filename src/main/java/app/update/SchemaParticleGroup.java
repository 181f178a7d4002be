package app.update;

/**
 * Base of the model groups: choice, sequence and all.
 */
public abstract class SchemaParticleGroup extends SchemaOccurrenceBase {

    SchemaParticleGroup(ConfigNode node) {
        super(node);
    }
}
