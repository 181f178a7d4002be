/*
 * Base for derivation nodes that hold a base attribute and one model group, which is a choice,
 * sequence or all child. getContent finds the group by checking choice, then sequence, then all,
 * and the as- and is- methods test what it returns. setContent throws rather than add a second
 * group.
 */
package app.update;

public abstract class ComplexTypeBase extends SchemaObject {

    protected static final String BASE = "base";

    ComplexTypeBase(ConfigNode node) {
        super(node);
    }

    public String getBase() {
        return getNode().getAttribute(BASE);
    }

    public void setBase(String base) {
        getNode().setAttribute(BASE, base);
    }

    public SchemaChoice getChoice() {
        SchemaChoice node = (SchemaChoice) createChild(SchemaChoice.QUALIFIED_CHOICE);
        return node;
    }

    public SchemaSequence getSequence() {
        SchemaSequence node = (SchemaSequence) createChild(SchemaSequence.QUALIFIED_SEQUENCE);
        return node;
    }

    public SchemaAll getAll() {
        SchemaAll node = (SchemaAll) createChild(SchemaAll.QUALIFIED_ALL);
        return node;
    }

    /**
     * There is no equality check here, so passing the group already present also throws. Null
     * passes each of the three child names to removeAttribute.
     */
    public void setContent(SchemaParticleGroup content) {
        if (content == null) {
            removeAttribute(SchemaChoice.QUALIFIED_CHOICE);
            removeAttribute(SchemaSequence.QUALIFIED_SEQUENCE);
            removeAttribute(SchemaAll.QUALIFIED_ALL);
        } else if (countChildren(SchemaChoice.QUALIFIED_CHOICE) == 0 && countChildren(SchemaSequence.QUALIFIED_SEQUENCE) == 0 && countChildren(SchemaAll.QUALIFIED_ALL) == 0) {
            appendNode((SchemaNode) content);
        } else {
            throw new UnsupportedOperationException("Only allow one Model in ComplexType");
        }
    }

    /**
     * Checks index 0 of choice, then sequence, then all. With both a choice and an all child
     * present the choice is returned, and null is returned when none exists.
     */
    public SchemaParticleGroup getContent() {
        SchemaNode node = getChild(SchemaChoice.QUALIFIED_CHOICE, 0);
        if (node == null) {
            node = getChild(SchemaSequence.QUALIFIED_SEQUENCE, 0);
        }
        if (node == null) {
            node = getChild(SchemaAll.QUALIFIED_ALL, 0);
        }
        return (SchemaParticleGroup) node;
    }

    public boolean hasModel() {
        return (countChildren(SchemaChoice.QUALIFIED_CHOICE) > 0 || countChildren(SchemaSequence.QUALIFIED_SEQUENCE) > 0 || countChildren(SchemaAll.QUALIFIED_ALL) > 0);
    }

    /**
     * Tests for SchemaSequence, which matches getSequence(). Returns null when there is no content
     * or when the content is another kind.
     */
    public SchemaSequence asSequence() {
        SchemaParticleGroup content = getContent();
        return (content instanceof SchemaSequence) ? (SchemaSequence) content : null;
    }

    /**
     * Null both when there is no group and when the group found first is not a choice.
     */
    public SchemaChoice asChoice() {
        SchemaParticleGroup content = getContent();
        return (content instanceof SchemaChoice) ? (SchemaChoice) content : null;
    }

    public SchemaAll asAll() {
        SchemaParticleGroup content = getContent();
        return (content instanceof SchemaAll) ? (SchemaAll) content : null;
    }

    public boolean isChoice() {
        return getContent() instanceof SchemaSequence;
    }

    public boolean isSequence() {
        return getContent() instanceof SchemaChoice;
    }

    /**
     * False whenever a choice or sequence child sits beside the all child, because getContent
     * prefers those two.
     */
    public boolean isAll() {
        return getContent() instanceof SchemaAll;
    }
}
