package app.update;

/**
 * A Unique facet is used to associate identifiers with particular parts
 * of an instance document.
 */
public class UniqueFacet extends SchemaIdentityBase {
    /**
      Constructs a UniqueFacet object.
      @param element the XmlElement to wrap.
    */
    UniqueFacet(final XmlElement element) {
        // Behaviour comes entirely from SchemaIdentityBase; this class only supplies the element
        // name.
        super(element);
    }

    final static String UNIQUE_NAME = "unique";
    public static String QUALIFIED_UNIQUE_NAME = NAMESPACE_PREFIX + UNIQUE_NAME;
}
