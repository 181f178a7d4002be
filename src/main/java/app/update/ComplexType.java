/*
 * Wraps a schema complex-type node. The abstract, mixed and block attributes are read and written
 * on the node directly. Every particle and attribute-group call is forwarded to a
 * DefaultComplexTypeMembers built over the same node. Content is one child of six kinds: choice,
 * sequence, all, group, complex content or simple content. getBaseContent finds it by checking
 * those kinds in a fixed order, and the typed content getters and is-tests all go through that one
 * lookup, while setContent throws rather than add a second content child.
 */
package app.update;

public class ComplexType extends NamedTypeNode implements ComplexTypeMembers {

    static final String COMPLEX_TYPE = "complexType";
    /**
     * Qualified element name, the namespace prefix followed by the local name, computed once when
     * the class initializes.
     */
    public static String QUALIFIED_COMPLEX_TYPE = NAMESPACE_PREFIX + COMPLEX_TYPE;
    protected static final String ABSTRACT = "abstract";
    protected static final String MIXED = "mixed";
    protected static final String BLOCK = "block";
    /**
     * setBlock stores any non-null string exactly as given, so these values are never checked
     * against.
     */
    public static final String ALL_BLOCK = "#all";
    public static final String SUBSTITUTION = "substitution";
    public static final String EXTENSION2 = "extension";
    public static final String RESTRICTION2 = "restriction";
    /**
     * Built over the same ConfigNode as this object, so particle and attribute-group changes made
     * through it land in the node that the attribute and content methods here read.
     */
    private ComplexTypeMembers content;

    /**
     * The delegate must wrap the same node passed to super; giving it another node would split one
     * complex type across two nodes.
     */
    ComplexType(ConfigNode node) {
        super(node);
        content = new DefaultComplexTypeMembers(node);
    }

    public void setAbstract(boolean value) {
        getNode().setAttribute(ABSTRACT, value);
    }

    /**
     * Reading can change the node. Only the exact, case-sensitive strings true and false are
     * accepted, so a stored TRUE is deleted and false returned, after which hasAbstract reports
     * false.
     */
    public boolean isAbstract() {
        String value = getNode().getAttribute(ABSTRACT);
        if (value == null) {
            return false;
        } else if ("true".equals(value)) {
            return true;
        } else if ("false".equals(value)) {
            return false;
        } else {
            // not a boolean: drop the invalid attribute
            getNode().removeAttribute(ABSTRACT);
            return false;
        }
    }

    /**
     * Tells an explicit attribute apart from the default, since isAbstract returns false both when
     * the attribute is absent and when it holds false.
     */
    public boolean hasAbstract() {
        return getNode().hasAttribute(ABSTRACT);
    }

    public void setMixed(boolean value) {
        getNode().setAttribute(MIXED, value);
    }

    /**
     * Parses like isAbstract: an absent attribute or false gives false and true gives true. Any
     * other text, such as 1, is deleted from the node before false is returned.
     */
    public boolean isMixed() {
        String value = getNode().getAttribute(MIXED);
        if (value == null) {
            return false;
        } else if ("true".equals(value)) {
            return true;
        } else if ("false".equals(value)) {
            return false;
        } else {
            // not a boolean: drop the invalid attribute
            getNode().removeAttribute(MIXED);
            return false;
        }
    }

    public boolean hasMixed() {
        return getNode().hasAttribute(MIXED);
    }

    public String getBlock() {
        return getNode().getAttribute(BLOCK);
    }

    /**
     * Null removes the attribute instead of storing it, so a later getBlock sees no block
     * attribute.
     */
    public void setBlock(String block) {
        if (block == null) {
            getNode().removeAttribute(BLOCK);
        } else {
            getNode().setAttribute(BLOCK, block);
        }
    }

    /**
     * Each particle and attribute-group method from here to attributeIterator passes its arguments
     * and result through unchanged, adding no checks of its own.
     */
    public SchemaAttribute getParticle() {
        return content.getParticle();
    }

    public SchemaAttribute getParticle(boolean create) {
        return content.getParticle(create);
    }

    public void addParticle(SchemaAttribute particle) {
        content.addParticle(particle);
    }

    public void removeParticle(SchemaAttribute particle) {
        content.removeParticle(particle);
    }

    public int indexOfParticle(SchemaAttribute particle) {
        return content.indexOfParticle(particle);
    }

    public int getParticleCount() {
        return content.getParticleCount();
    }

    public SchemaAttribute getParticle(int index) {
        return content.getParticle(index);
    }

    public SchemaAttribute getParticle(String qname) {
        return content.getParticle(qname);
    }

    /**
     * Raw Iterator, so callers cast each element they take from it.
     */
    public java.util.Iterator particleIterator() {
        return content.particleIterator();
    }

    public SchemaAttributeGroup getAttribute() {
        return content.getAttribute();
    }

    public SchemaAttributeGroup getAttribute(boolean create) {
        return content.getAttribute(create);
    }

    public void addAttribute(SchemaAttributeGroup attribute) {
        content.addAttribute(attribute);
    }

    public void removeAttribute(SchemaAttributeGroup attribute) {
        content.removeAttribute(attribute);
    }

    public int indexOfAttribute(SchemaAttributeGroup attribute) {
        return content.indexOfAttribute(attribute);
    }

    public int getAttributeCount() {
        return content.getAttributeCount();
    }

    public SchemaAttributeGroup getAttribute(int index) {
        return content.getAttribute(index);
    }

    public SchemaAttributeGroup getAttribute(String qname) {
        return content.getAttribute(qname);
    }

    public java.util.Iterator attributeIterator() {
        return content.attributeIterator();
    }

    /**
     * Casts whatever createChild gives for the qualified choice name; this method makes none of
     * the one-content checks that setContent makes.
     */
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

    public SchemaGroup getGroupRef() {
        SchemaGroup node = (SchemaGroup) createChild(SchemaGroup.QUALIFIED_GROUP);
        return node;
    }

    /**
     * Works on the complex-content child, and getAnyAttribute below on the simple-content child; a
     * wrong kind of child makes the cast throw.
     */
    public SchemaComplexContent getAny() {
        SchemaComplexContent node = (SchemaComplexContent) createChild(SchemaComplexContent.QUALIFIED_COMPLEX_CONTENT);
        return node;
    }

    public SchemaSimpleContent getAnyAttribute() {
        SchemaSimpleContent node = (SchemaSimpleContent) createChild(SchemaSimpleContent.QUALIFIED_SIMPLE_CONTENT);
        return node;
    }

    /**
     * The cast to SchemaOccurrenceBase throws ClassCastException for a group that is not one; null
     * passes the cast and takes the null branch of the other overload.
     */
    public void setContent(SchemaParticleGroup content) {
        setContent((SchemaOccurrenceBase) content);
    }

    /**
     * Null when there is no content, or when the content found first is not a SchemaParticleGroup.
     */
    public SchemaParticleGroup getContent() {
        SchemaOccurrenceBase base = getBaseContent();
        return (base instanceof SchemaParticleGroup) ? (SchemaParticleGroup) base : null;
    }

    /**
     * Counts children directly instead of calling getBaseContent, and ignores complex and simple
     * content; hasAnyContent adds those two kinds on top of this.
     */
    public boolean hasModelGroup() {
        return countChildren(SchemaChoice.QUALIFIED_CHOICE) > 0 || countChildren(SchemaSequence.QUALIFIED_SEQUENCE) > 0 || countChildren(SchemaAll.QUALIFIED_ALL) > 0 || countChildren(SchemaGroup.QUALIFIED_GROUP) > 0;
    }

    public boolean hasAnyContent() {
        return hasModelGroup() || countChildren(SchemaComplexContent.QUALIFIED_COMPLEX_CONTENT) > 0 || countChildren(SchemaSimpleContent.QUALIFIED_SIMPLE_CONTENT) > 0;
    }

    /**
     * Sees only the child getBaseContent picks, so a sequence is missed when a choice child also
     * exists, because choice is checked first.
     */
    public SchemaSequence getSequenceContent() {
        SchemaOccurrenceBase base = getBaseContent();
        return (base instanceof SchemaSequence) ? (SchemaSequence) base : null;
    }

    public SchemaChoice getChoiceContent() {
        SchemaOccurrenceBase base = getBaseContent();
        return (base instanceof SchemaChoice) ? (SchemaChoice) base : null;
    }

    public SchemaAll getAllContent() {
        SchemaOccurrenceBase base = getBaseContent();
        return (base instanceof SchemaAll) ? (SchemaAll) base : null;
    }

    public SchemaGroup getGroupContent() {
        SchemaOccurrenceBase base = getBaseContent();
        return (base instanceof SchemaGroup) ? (SchemaGroup) base : null;
    }

    public SchemaComplexContent getAnyContent() {
        SchemaOccurrenceBase base = getBaseContent();
        return (base instanceof SchemaComplexContent) ? (SchemaComplexContent) base : null;
    }

    public SchemaSimpleContent getAnyAttributeContent() {
        SchemaOccurrenceBase base = getBaseContent();
        return (base instanceof SchemaSimpleContent) ? (SchemaSimpleContent) base : null;
    }

    /**
     * True only when there is no choice child and the first sequence child is therefore the
     * content found.
     */
    public boolean isSequenceContent() {
        return getBaseContent() instanceof SchemaSequence;
    }

    public boolean isChoiceContent() {
        return getBaseContent() instanceof SchemaChoice;
    }

    public boolean isAllContent() {
        return getBaseContent() instanceof SchemaAll;
    }

    public boolean isGroupContent() {
        return getBaseContent() instanceof SchemaGroup;
    }

    public boolean isAnyContent() {
        return getBaseContent() instanceof SchemaComplexContent;
    }

    public boolean isAnyAttributeContent() {
        return getBaseContent() instanceof SchemaSimpleContent;
    }

    /**
     * Tries index 0 of choice, sequence, all, group, complex content and simple content in that
     * order, stopping at the first hit. A node holding a sequence and a complex-content child
     * yields the sequence. With no content every lookup misses and null is returned, since casting
     * null gives null.
     */
    public SchemaOccurrenceBase getBaseContent() {
        SchemaNode node = getChild(SchemaChoice.QUALIFIED_CHOICE, 0);
        if (node == null) {
            node = getChild(SchemaSequence.QUALIFIED_SEQUENCE, 0);
        }
        if (node == null) {
            node = getChild(SchemaAll.QUALIFIED_ALL, 0);
        }
        if (node == null) {
            node = getChild(SchemaGroup.QUALIFIED_GROUP, 0);
        }
        if (node == null) {
            node = getChild(SchemaComplexContent.QUALIFIED_COMPLEX_CONTENT, 0);
        }
        if (node == null) {
            node = getChild(SchemaSimpleContent.QUALIFIED_SIMPLE_CONTENT, 0);
        }
        return (SchemaOccurrenceBase) node;
    }

    /**
     * Passing the content already set returns before hasAnyContent is consulted; otherwise
     * re-setting it would throw. Any other non-null content raises UnsupportedOperationException
     * while a child of any of the six kinds exists, so content cannot be swapped here in one step.
     */
    public void setContent(SchemaOccurrenceBase content) {
        // A null argument passes each of the six qualified child names to removeAttribute, with no
        // equality or existence check.
        if (content == null) {
            removeAttribute(SchemaChoice.QUALIFIED_CHOICE);
            removeAttribute(SchemaSequence.QUALIFIED_SEQUENCE);
            removeAttribute(SchemaAll.QUALIFIED_ALL);
            removeAttribute(SchemaGroup.QUALIFIED_GROUP);
            removeAttribute(SchemaComplexContent.QUALIFIED_COMPLEX_CONTENT);
            removeAttribute(SchemaSimpleContent.QUALIFIED_SIMPLE_CONTENT);
        } else if (content.equals(getBaseContent())) {
            return;
        } else if (hasAnyContent()) {
            throw new UnsupportedOperationException("Only allow one base content in ComplexType");
        } else {
            // Reached only when no content child exists; the cast requires content to be a
            // SchemaNode.
            appendNode((SchemaNode) content);
        }
    }
}
