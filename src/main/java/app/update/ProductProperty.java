package app.update;

/**
 * One named text property of a product settings table: the key is the variable name used in
 * .install4j/i4jparams.conf, the value the text stored under it.
 */
public class ProductProperty {

    private final String key;
    private final String value;

    public ProductProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
