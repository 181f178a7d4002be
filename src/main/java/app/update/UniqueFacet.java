package app.update;

/**
 * A Unique facet is used to associate identifiers with particular parts
 * of an instance document.
 */
public class UniqueFacet extends IdentifiedNode {
    /**
      Constructs a UniqueFacet object.
      @param element the ConfigNode to wrap.
    */
    UniqueFacet(final ConfigNode element) {
        // Behaviour comes entirely from IdentifiedNode; this class only supplies the element
        // name.
        super(element);
    }

    final static String UNIQUE_NAME = "unique";
    public static String QUALIFIED_UNIQUE_NAME = NAMESPACE_PREFIX + UNIQUE_NAME;
}
