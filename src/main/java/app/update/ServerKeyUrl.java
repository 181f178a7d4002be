/*
 * Supplies the fixed key-request page and, only when the query is still empty, a version
 * parameter. The project argument is unused.
 */
package app.update;

public class ServerKeyUrl
        extends LicenseKeyRequestPanel {
    @Override
    protected String getBaseUrl() {
        return "https://www.vendor.example/key/installvpts.jsp";
    }

    @Override
    protected void appendProduct(Product2 project, StringBuffer urlStr) {
        if (urlStr.length() == 0) {
            urlStr.append("?version=");
            urlStr.append("12.0");
        }
    }
}
