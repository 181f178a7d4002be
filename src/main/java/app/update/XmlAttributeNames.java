/*
 * Attribute names read from and written to each server element of the pre-configuration XML; the
 * class cannot be instantiated.
 */
package app.update;

class XmlAttributeNames
{
    public static final String PROTOCOL_ATTR = "protocol";
    public static final String HOST_ATTR = "host";
    public static final String PORT_ATTR = "port";
    public static final String ACCESS_CODE_ATTR = "accessCode";

    private XmlAttributeNames()
    {
    }
}
