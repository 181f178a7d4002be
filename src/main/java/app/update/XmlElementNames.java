/*
 * Element names of the pre-configuration XML: a root holding one license-server element whose up
 * to four numbered children each describe a server; the class cannot be instantiated.
 */
package app.update;

class XmlElementNames
{
    public static final String ROOT_ELEMENT = "VPInstallationPreConfig";
    public static final String LICENSE_SERVER_ELEMENT = "LicenseServer";
    
    public static final String SERVER1_ELEMENT = "Server1";
    public static final String SERVER2_ELEMENT = "Server2";
    public static final String SERVER3_ELEMENT = "Server3";
    public static final String SERVER4_ELEMENT = "Server4";

    private XmlElementNames()
    {
    }
}
