package app.update;

import java.util.Iterator;

/**
 * The attribute members of a complex type: its particles (attribute elements) and its attributes
 * (attributeGroup elements), each kept in document order.
 */
public interface ComplexTypeMembers {

    SchemaAttribute getParticle();

    SchemaAttribute getParticle(boolean create);

    void addParticle(SchemaAttribute particle);

    void removeParticle(SchemaAttribute particle);

    int indexOfParticle(SchemaAttribute particle);

    int getParticleCount();

    SchemaAttribute getParticle(int index);

    SchemaAttribute getParticle(String qname);

    Iterator particleIterator();

    SchemaAttributeGroup getAttribute();

    SchemaAttributeGroup getAttribute(boolean create);

    void addAttribute(SchemaAttributeGroup attribute);

    void removeAttribute(SchemaAttributeGroup attribute);

    int indexOfAttribute(SchemaAttributeGroup attribute);

    int getAttributeCount();

    SchemaAttributeGroup getAttribute(int index);

    SchemaAttributeGroup getAttribute(String qname);

    Iterator attributeIterator();
}
