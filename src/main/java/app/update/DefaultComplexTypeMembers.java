package app.update;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * ComplexTypeMembers kept as the child elements of the node: particles are its attribute elements
 * and attributes its attributeGroup elements. getParticle() and getAttribute() add the first one
 * when there is none; the String lookups match the "name" attribute.
 */
public class DefaultComplexTypeMembers extends SchemaNode implements ComplexTypeMembers {

    private static final String NAME = "name";

    DefaultComplexTypeMembers(ConfigNode node) {
        super(node);
    }

    private int indexOf(String qname, SchemaNode member) {
        for (int i = 0, count = countChildren(qname); i < count; i++) {
            if (getChild(qname, i).equals(member)) {
                return i;
            }
        }
        return -1;
    }

    private SchemaNode find(String qname, String name) {
        for (int i = 0, count = countChildren(qname); i < count; i++) {
            SchemaNode member = getChild(qname, i);
            if (name.equals(member.getNode().getAttribute(NAME))) {
                return member;
            }
        }
        return null;
    }

    private Iterator iterator(String qname) {
        Collection members = new ArrayList();
        for (int i = 0, count = countChildren(qname); i < count; i++) {
            members.add(getChild(qname, i));
        }
        return members.iterator();
    }

    private void remove(SchemaNode member) {
        getNode().removeChild(member.getNode());
    }

    public SchemaAttribute getParticle() {
        return getParticle(true);
    }

    public SchemaAttribute getParticle(boolean create) {
        String qname = SchemaAttribute.QUALIFIED_ATTRIBUTE;
        return (SchemaAttribute) (create ? createChild(qname) : getChild(qname, 0));
    }

    public void addParticle(SchemaAttribute particle) {
        appendNode(particle);
    }

    public void removeParticle(SchemaAttribute particle) {
        remove(particle);
    }

    public int indexOfParticle(SchemaAttribute particle) {
        return indexOf(SchemaAttribute.QUALIFIED_ATTRIBUTE, particle);
    }

    public int getParticleCount() {
        return countChildren(SchemaAttribute.QUALIFIED_ATTRIBUTE);
    }

    public SchemaAttribute getParticle(int index) {
        return (SchemaAttribute) getChild(SchemaAttribute.QUALIFIED_ATTRIBUTE, index);
    }

    public SchemaAttribute getParticle(String qname) {
        return (SchemaAttribute) find(SchemaAttribute.QUALIFIED_ATTRIBUTE, qname);
    }

    public Iterator particleIterator() {
        return iterator(SchemaAttribute.QUALIFIED_ATTRIBUTE);
    }

    public SchemaAttributeGroup getAttribute() {
        return getAttribute(true);
    }

    public SchemaAttributeGroup getAttribute(boolean create) {
        String qname = SchemaAttributeGroup.QUALIFIED_ATTRIBUTE_GROUP;
        return (SchemaAttributeGroup) (create ? createChild(qname) : getChild(qname, 0));
    }

    public void addAttribute(SchemaAttributeGroup attribute) {
        appendNode(attribute);
    }

    public void removeAttribute(SchemaAttributeGroup attribute) {
        remove(attribute);
    }

    public int indexOfAttribute(SchemaAttributeGroup attribute) {
        return indexOf(SchemaAttributeGroup.QUALIFIED_ATTRIBUTE_GROUP, attribute);
    }

    public int getAttributeCount() {
        return countChildren(SchemaAttributeGroup.QUALIFIED_ATTRIBUTE_GROUP);
    }

    public SchemaAttributeGroup getAttribute(int index) {
        return (SchemaAttributeGroup) getChild(SchemaAttributeGroup.QUALIFIED_ATTRIBUTE_GROUP, index);
    }

    public SchemaAttributeGroup getAttribute(String qname) {
        return (SchemaAttributeGroup) find(SchemaAttributeGroup.QUALIFIED_ATTRIBUTE_GROUP, qname);
    }

    public Iterator attributeIterator() {
        return iterator(SchemaAttributeGroup.QUALIFIED_ATTRIBUTE_GROUP);
    }
}
