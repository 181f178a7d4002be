/*
 * Three product scopes; fromName needs the exact constant name, and getValues returns a copy.
 */
package app.update;

enum ProductScope {
    All, 
    VPOnly, NonVPOnly
    ;

    public static ProductScope[] getValues() {
        return values().clone();
    }

    public static ProductScope fromName(String s) {
        return Enum.valueOf(ProductScope.class, s);
    }
}
