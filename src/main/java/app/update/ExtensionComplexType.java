/*
 * Extension derivation node. ComplexTypeBase supplies the base attribute and the single model
 * group. Every particle and attribute-group call forwards to a DefaultComplexTypeMembers created
 * over the same node, so both paths edit one element. RestrictionComplexType, by contrast, offers
 * only the ComplexTypeBase part.
 */
package app.update;

public class ExtensionComplexType extends ComplexTypeBase implements ComplexTypeMembers {

    static final String EXTENSION = "extension";
    public static String QUALIFIED_EXTENSION = NAMESPACE_PREFIX + EXTENSION;
    /**
     * Assigned only in the constructor, so it always addresses the node given at construction.
     */
    private ComplexTypeMembers delegate;

    ExtensionComplexType(ConfigNode node) {
        super(node);
        delegate = new DefaultComplexTypeMembers(node);
    }

    /**
     * This method and every one below hand arguments and results straight to the delegate; this
     * class adds no validation of its own.
     */
    public SchemaAttribute getParticle() {
        return delegate.getParticle();
    }

    public SchemaAttribute getParticle(boolean create) {
        return delegate.getParticle(create);
    }

    public void addParticle(SchemaAttribute particle) {
        delegate.addParticle(particle);
    }

    public void removeParticle(SchemaAttribute particle) {
        delegate.removeParticle(particle);
    }

    public int indexOfParticle(SchemaAttribute particle) {
        return delegate.indexOfParticle(particle);
    }

    public int getParticleCount() {
        return delegate.getParticleCount();
    }

    public SchemaAttribute getParticle(int index) {
        return delegate.getParticle(index);
    }

    public SchemaAttribute getParticle(String qname) {
        return delegate.getParticle(qname);
    }

    /**
     * Raw Iterator over the delegate's particles, so callers cast each element.
     */
    public java.util.Iterator particleIterator() {
        return delegate.particleIterator();
    }

    public SchemaAttributeGroup getAttribute() {
        return delegate.getAttribute();
    }

    public SchemaAttributeGroup getAttribute(boolean create) {
        return delegate.getAttribute(create);
    }

    public void addAttribute(SchemaAttributeGroup attribute) {
        delegate.addAttribute(attribute);
    }

    public void removeAttribute(SchemaAttributeGroup attribute) {
        delegate.removeAttribute(attribute);
    }

    public int indexOfAttribute(SchemaAttributeGroup attribute) {
        return delegate.indexOfAttribute(attribute);
    }

    public int getAttributeCount() {
        return delegate.getAttributeCount();
    }

    public SchemaAttributeGroup getAttribute(int index) {
        return delegate.getAttribute(index);
    }

    public SchemaAttributeGroup getAttribute(String qname) {
        return delegate.getAttribute(qname);
    }

    public java.util.Iterator attributeIterator() {
        return delegate.attributeIterator();
    }
}
