/*
 * Attribute names on i4jparams.conf nodes: NAME and VALUE mark variables, ID marks applications
 * and launchers, FILE holds a launcher's file name.
 */
package app.update;

class ParamNames {

    public static final String APPLICATION_NAME = "applicationName";

    public static final String APPLICATION_VERSION = "applicationVersion";

    public static final String NAME = "name";

    public static final String VALUE = "value";

    public static final String ID = "id";

    public static final String FILE = "file";

    public static final String CLASS = "class";

    public static final String PROPERTY = "property";

    private ParamNames() {
    }
}
