package app.update;

/**
 * Facet for the total number of digits in values. It must be a positive integer.
 */
public class TotalDigitsFacet extends FixedValueNode {
    /**
     * Constructs a TotalDigitsFacet object.
     *
     * @param element the ConfigNode to wrap.
     */

    TotalDigitsFacet(final ConfigNode element) {
        super(element);
    }

    // Names, Attributes and values
    static final String TOTAL_DIGITS_NAME = "totalDigits";

    // Qualfied Names
    public static String QUALIFIED_TOTAL_DIGITS_NAME = NAMESPACE_PREFIX + "totalDigits";

    static private final int DEFAULT_TOTAL_DIGITS = 1;

    /**
     * Sets the total digits in the facet.
     *
     * @param decimalDigits the number of digits.
     */
    public void setTotalDigits(int decimalDigits) {
        // No range check on write, so values below 1 are stored until the next read removes them.
        getNode().setAttribute("value", decimalDigits);
    }

    /**
     * Returns the total digits in the facet.
     * Values smaller than 1 are removed and 1 (default) is returned.
     */

    public int getTotalDigits() {
        // A missing attribute, or one getIntOr cannot read, gives the default of 1.
        AttributeAccessor totalDigits = getNode().getAttributeNode("value");
        if (totalDigits == null) {
            return DEFAULT_TOTAL_DIGITS;
        } else {
            int value = totalDigits.getIntOr(DEFAULT_TOTAL_DIGITS);
            // Zero or negative values are removed from the document as a side effect of reading,
            // so a later read sees no attribute.
            if (value < 1) {
                getNode().removeAttribute("value");
                return DEFAULT_TOTAL_DIGITS;
            } else
                return value;
        }
    }
}
