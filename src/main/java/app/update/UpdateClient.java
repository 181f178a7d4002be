/*
 * Resolves the update and license endpoints into public static fields, then uses them to query
 * update servers, version upgrades, license keys and download links over HTTP. initLinks runs from
 * the static initializer and fills the fields from defaults, the installer wizard's product
 * config, an optional properties file in the working directory and the installed version. Each
 * fetch method builds a query string from those fields, applies the proxy settings to the
 * connection, and hands the response stream to a parser, closing it in a finally block. A
 * "cs.license.debug" file in the working directory redirects most requests to development hosts.
 * Most fetch methods log failures and return null, so callers must check the result.
 */
package app.update;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * Only static members; the public fields below are mutable and are read by the fetch methods each
 * time they are called, so reassigning them changes where later requests go.
 */
public class UpdateClient {
	public static String serverUrl;
	public static String latestInfoUrl;
	public static String patchUrl;
	public static String versionUpgradeUrl;
	public static String ideDownloadUrl;
	public static String documentationUrl;
	public static String productName;
	public static String productBaseName;

    public static final String buildDate = "20150119";

    static {
        // initLinks never assigns this field, so fetchDownloadLink uses this value unless a caller
        // reassigns it.
        ideDownloadUrl = "http://www.vendor.example/download/ide.jsp";

        // Runs at class load, so the fields are filled before any fetch method reads them; calling
        // initLinks again later re-reads the wizard state, the properties file and the
        // installation file.
        initLinks();
    }

    /**
     * Prevents instantiation.
     */
    private UpdateClient() {
    }

    public static void initLinks() {

        String defServerUrl = "http://www.vendor.example/download/productupdate/vpsuite.jsp";
        String defLatestUrl = "http://www.vendor.example/download/latestinfo.jsp";
        String defPatchUrl = "http://www.vendor.example/download/productpatch/vpsuite.jsp";
        String defDocUrl = "http://www.vendor.example/installers/vpsuite3.0/";
        String defVersionUpgradeUrl = "http://www.vendor.example/download/versionupgrade.jsp";
        String defProductName = "Modelworks Suite";
        String defProductBaseName = "Modelworks Suite";

        // These locals shadow the static fields of the same names; the statics are written only at
        // the end, which is why those assignments need the UpdateClient prefix.
        String serverUrl, latestUrl, patchUrl, productName, productBaseName;

        // When wizard state exists all four values come from its product config; any exception
        // resets all four to the defaults together, so the values never mix the two sources.
        if (InstallerEnvironment.getInstance().getWizardState() != null) {
            try {
                serverUrl = InstallerEnvironment.getInstance().getWizardState().getProductConfig().getServerUrl();
                productName = InstallerEnvironment.getInstance().getWizardState().getProductConfig().getProductName();
                productBaseName = InstallerEnvironment.getInstance().getWizardState().getProductConfig().getProductBaseName();
                patchUrl = InstallerEnvironment.getInstance().getWizardState().getProductConfig().getPatchUrl();
            }
            catch (Exception e) {
                serverUrl = defServerUrl;
                productName = defProductName;
                productBaseName = defProductBaseName;
                patchUrl = defPatchUrl;
                Log.debugException(e);
            }
        }
        else {
            serverUrl = defServerUrl;
            productName = defProductName;
            productBaseName = defProductBaseName;
            patchUrl = defPatchUrl;
        }

        // The latest-info URL has no wizard source; only the properties file below can change it.
        latestUrl = defLatestUrl;

        // the server URLs can be overridden by update_server.properties in the working directory
        File file = new File("update_server.properties");
        // The file name is relative, so it is resolved against the JVM working directory. Only
        // non-empty "servers" and "latestInfo" values override; a missing key or an empty string
        // keeps the earlier value, and a load failure leaves both unchanged.
        if (file.exists()) {
            try {
                InputStream is = new FileInputStream(file);
                try {
                    Properties props = new Properties();
                    props.load(is);
                    String val = props.getProperty("servers");
                    if (val != null && val.length() > 0) {
                        serverUrl = val;
                    }
                    val = props.getProperty("latestInfo");
                    if (val != null && val.length() > 0) {
                        latestUrl = val;
                    }
                }
                finally {
                    // Closed in finally so the stream is released even when load throws.
                    is.close();
                }
            }
            catch (Exception e) {
            }

        }


        String docUrl;
        try {

            // With an installation file present, the installed version string is placed between a
            // fixed prefix and a trailing slash; without one, a fixed versioned path is used. Any
            // exception while reading falls back to defDocUrl.
            File installFile = UpdateXml.getDefaultInstallationFile();
            // an existing installation file provides the installed version
            if (installFile.exists()) {
                ProductInfo4 info = UpdateXml.readProductInfo();
                docUrl = "http://www.vendor.example/installers/vpsuite" + info.getVersion() + "/";
            }
            else {
                docUrl = "http://www.vendor.example/installers/vpsuite12.0/";
            }
        }
        catch (Exception e) {
            Log.debugException(e);
            docUrl = defDocUrl;
        }

        // No override exists for this URL; it is always set to the default.
        versionUpgradeUrl = defVersionUpgradeUrl;
        UpdateClient.documentationUrl = docUrl;

        UpdateClient.serverUrl = serverUrl;
        UpdateClient.latestInfoUrl = latestUrl;
        UpdateClient.patchUrl = patchUrl;
        UpdateClient.productName = productName;
        UpdateClient.productBaseName = productBaseName;

        // Logs the resolved links so the chosen endpoints can be checked in the debug log.
        Log.debug("=== Internet Connection Links ====");
        Log.debug("servers: " + serverUrl);
        Log.debug("latest: " + latestUrl);
        Log.debug("documentation: " + docUrl);
        Log.debug("product name: " + productName);
        Log.debug("----------------------------------");
    }

    /**
     * new URL throws for a null or malformed serverUrl; that exception is caught and reported as a
     * failed connection instead of propagating.
     */
    public static boolean testConnection(Component parent) {
        try {
            URL url = new URL(serverUrl);
            return testConnectionWithDialog(url, parent);
        }
        catch (Exception e) {
            Log.debug("failed on test connection");
            return false;
        }
    }

    /**
     * With a parent component the ping runs as a ConnectionTestTask2 inside a progress dialog
     * owned by the parent's root window, and the result is read from the task afterwards; without
     * a parent the ping runs on the calling thread.
     */
    public static boolean testConnectionWithDialog(URL url, Component parent) {
        if (parent != null) {
            ConnectionTestTask2 task = new ConnectionTestTask2(url);
            try {
                // If showing the dialog throws, the exception is only logged and the task's stored
                // result is returned, which stays false unless execute already ran.
                ProgressDialog.showDialogInBackground(SwingUtilities.getRoot(parent), task);
            }
            catch (Exception e) {
                Log.debugException(e);
            }
            return task.isSuccessful();
        }
        else {
            return pingUrl(url);
        }
    }

    /**
     * Success means the connection opened, the proxy was applied, connect finished and the input
     * stream could be obtained; the body is never read, the stream is just closed. Any exception
     * is logged and turns into false.
     */
    public static boolean pingUrl(URL url) {
        try {
            if (url == null) {
                Log.debug("test connection..... true, " + url);
                return true;
            }

            URLConnection connection = url.openConnection();
            // A null connection skips to the false result at the end.
            if (connection != null) {
                ProxySettings2.applyProxy(connection);
                connection.connect();
                connection.getInputStream().close();
                Log.debug("test connection..... true, " + url);
                return true;
            }
        }
        catch (Exception e) {
            // no internet
            Log.warn("Cannot connect to Internet: " + url);
            Log.debugException(e);
        }

        Log.debug("test connection..... false, " + url);
        return false;
    }

    /**
     * The ping runs on a new thread while this thread waits up to the given time; if it has not
     * succeeded by then, false is returned and the ping thread keeps running. With 0 the wait is
     * unbounded, as Object.wait(0) waits until notified; a negative value makes wait throw, which
     * runWithTimeout logs before returning the current result.
     */
    public static boolean testConnectionWithTimeout(URL url, long milliseconds) {
        final TimedConnectionTest test = new TimedConnectionTest(url, milliseconds);
        return test.runWithTimeout();
    }

    /**
     * Rewrites the page name at the end of a server URL by matching prefixes of the client
     * version. The steps run in order and each sees the previous step's output: "vp.jsp" with
     * "10.2" becomes "vpuml.jsp" in step one and stays so in step two; with "8.0" it becomes
     * "vpuml.jsp" and then "vpsuite.jsp"; "vpuml.jsp" with "12.0" becomes "vp.jsp". A name
     * matching no suffix is returned unchanged.
     */
    private static String resolveServerPage(String fileName, String currentVersion) {
        // Prefix matching means "1." does not match "12.0" or "11.0", which is why those versions
        // are listed on their own.
        if (fileName.endsWith("vp.jsp")) {
            // versions up to 11.0 use vpuml.jsp
            if (currentVersion.startsWith("11.0") || currentVersion.startsWith("10.") || currentVersion.startsWith("9.") ||
                    currentVersion.startsWith("8.") || currentVersion.startsWith("7.") || currentVersion.startsWith("6.") ||
                    currentVersion.startsWith("5.") || currentVersion.startsWith("4.") || currentVersion.startsWith("3.") ||
                    currentVersion.startsWith("2.") || currentVersion.startsWith("1.")

                    ) {
                fileName = fileName.substring(0, fileName.length() - "vp.jsp".length()) + "vpuml.jsp";
            }
        }

        // Also catches the name produced by the step above, so the two steps must stay in this
        // order.
        if (fileName.endsWith("vpuml.jsp")) {
            // versions before 9.0 point to vpsuite.jsp
            // versions 9.x to 11.0 keep vpuml.jsp
            // later versions point to vp.jsp
            if (currentVersion.startsWith("8.") || currentVersion.startsWith("7.") ||
                    currentVersion.startsWith("6.") || currentVersion.startsWith("5.") || currentVersion.startsWith("5.") || currentVersion.startsWith("4.") ||
                    currentVersion.startsWith("3.") || currentVersion.startsWith("2.") || currentVersion.startsWith("1.")

                    ) {
                fileName = fileName.substring(0, fileName.length() - "vpuml.jsp".length()) + "vpsuite.jsp";
            }
            else if (currentVersion.startsWith("11.0") || currentVersion.startsWith("10.") || currentVersion.startsWith("9."))
            {
                // pass.
            }
            else {
                fileName = fileName.substring(0, fileName.length() - "vpuml.jsp".length()) + "vp.jsp";
            }
        }


        // A name ending in "bpva.jsp" becomes "lz.jsp" unless the version starts with one of the
        // listed prefixes: "10.2" is rewritten, while "10.1.3" and "9.4" are kept.
        if (fileName.endsWith("bpva.jsp")) {
            if (!(currentVersion.startsWith("10.1") || currentVersion.startsWith("10.0") || currentVersion.startsWith("9.") ||
                    currentVersion.startsWith("8.") || currentVersion.startsWith("7.") || currentVersion.startsWith("6.") ||
                    currentVersion.startsWith("5.") || currentVersion.startsWith("5.") || currentVersion.startsWith("4.") ||
                    currentVersion.startsWith("3.") || currentVersion.startsWith("2.") || currentVersion.startsWith("1."))
                    ) {
                // versions after 10.1 use lz.jsp
                fileName = fileName.substring(0, fileName.length() - "bpva.jsp".length()) + "lz.jsp";
            }
        }


        // A null fileName or currentVersion makes endsWith or startsWith throw a
        // NullPointerException before this point.
        return fileName;
    }

    /**
     * @param currentVersion the current version of your application, notes that this is not the latest version.
     */
    public static UpdateServerList fetchServerList(String currentVersion) {
        // Every failure, from building the URL to parsing, is caught below and turns into a null
        // result.
        try {
            String fileName = serverUrl;

            // With the debug marker file the page comes from a development host chosen by the
            // suffix of serverUrl, and resolveServerPage is skipped. A "vpuml.jsp" URL with
            // version "4.2" fails the first test and falls through to the last branch.
            if ((new File("cs.license.debug")).exists()) {

                if (fileName.endsWith("vpuml.jsp") && !(currentVersion.startsWith("5.") || currentVersion.startsWith("4.") ||
                        currentVersion.startsWith("3.") || currentVersion.startsWith("2.") || currentVersion.startsWith("1."))
                        ) {
                    fileName = "http://dev.local.vendor.example/download/productupdate/vpuml.jsp";
                }
                else if (fileName.endsWith("lz.jsp") || fileName.endsWith("bpva.jsp")) {
                    fileName = "http://dev.local.vendor.example/download/productupdate/lz.jsp";
                }
                else if (fileName.endsWith("ag.jsp")) {
                    fileName = "http://dev.local.vendor.example/download/productupdate/ag.jsp";
                }
                else {
                    fileName = "http://dev.local.vendor.example/download/productupdate/vpsuite.jsp";
                }
            }
            else {
                fileName = resolveServerPage(fileName, currentVersion);
            }

            // Only platform, product name and JDK version are URL-encoded, using the one-argument
            // encode that relies on the platform default charset; the version is appended as
            // given.
            StringBuffer buf = new StringBuffer(64);
            buf.append(fileName);
            buf.append("?platform=");
            buf.append(URLEncoder.encode(System.getProperty("os.name")));
            buf.append("&productname=");
            buf.append(URLEncoder.encode(productName));
            buf.append("&version=");
            buf.append(currentVersion);
            buf.append("&jdkversion=");
            buf.append(URLEncoder.encode(System.getProperty("java.runtime.version")));

            // openConnection does not contact the server; connect and getInputStream do, after the
            // proxy settings have been applied.
            URLConnection connection = new URL(buf.toString()).openConnection();
            ProxySettings2.applyProxy(connection);
            connection.connect();
            InputStream is = connection.getInputStream();
            try {
                // The parser gets the page name without the query string, plus the version;
                // matchAll is false here.
                return StorageServerParser.parseServers(is,
                        fileName, false, false, currentVersion, false);
            }
            finally {
                is.close();
            }
        }
        catch (Exception e) {
            Log.error("Cannot request servers from Internet");
            Log.exception(e);

            return null;
        }
    }

    /**
     * return the list of servers for a specific build and version of software.
     *
     * @param build the build to query
     * @param currentVersion the version to query
     */
    public static UpdateServerList fetchServerListFor(String build, String currentVersion) {

        // Picks the page exactly as fetchServerList does, then leaves the request to
        // fetchServerListFromUrl, which adds the build to the query.
        String fileName = serverUrl;


        if ((new File("cs.license.debug")).exists()) {
            if (fileName.endsWith("vpuml.jsp") && !(currentVersion.startsWith("5.") || currentVersion.startsWith("4.") ||
                    currentVersion.startsWith("3.") || currentVersion.startsWith("2.") || currentVersion.startsWith("1."))
                    ) {
                fileName = "http://dev.local.vendor.example/download/productupdate/vpuml.jsp";
            }
            else if (fileName.endsWith("lz.jsp") || fileName.endsWith("bpva.jsp")) {
                fileName = "http://dev.local.vendor.example/download/productupdate/lz.jsp";
            }
            else if (fileName.endsWith("ag.jsp")) {
                fileName = "http://dev.local.vendor.example/download/productupdate/ag.jsp";
            }
            else {
                fileName = "http://dev.local.vendor.example/download/productupdate/vpsuite.jsp";
            }

        }
        else {
            fileName = resolveServerPage(fileName, currentVersion);
        }
        // returnAll is false, matching what fetchServerList passes to the parser.
        return fetchServerListFromUrl(fileName, build, currentVersion, false);
    }

    /**
     * Uses fileName as given, with no debug redirect or page rewriting, and adds build and version
     * to the query; returnAll goes straight to the parser. Failures are logged and give null.
     */
    public static UpdateServerList fetchServerListFromUrl(String fileName, String build, String currentVersion, boolean returnAll) {
        try {
            StringBuffer buf = new StringBuffer(64);
            buf.append(fileName);
            buf.append("?platform=");
            buf.append(URLEncoder.encode(System.getProperty("os.name")));
            buf.append("&productname=");
            buf.append(URLEncoder.encode(productName));
            buf.append("&build=");
            buf.append(build);
            buf.append("&version=");
            buf.append(currentVersion);
            buf.append("&jdkversion=");
            buf.append(URLEncoder.encode(System.getProperty("java.runtime.version")));

            URLConnection connection = new URL(buf.toString()).openConnection();
            ProxySettings2.applyProxy(connection);
            connection.connect();
            InputStream is = connection.getInputStream();
            try {
                return StorageServerParser.parseServers(is,
                        fileName, returnAll, false, currentVersion, false);
            }
            finally {
                is.close();
            }
        }
        catch (Exception e) {
            Log.error("Cannot request servers from Internet");
            Log.exception(e);

            return null;
        }
    }


    /**
     * Starts from patchUrl and always rewrites its page by version, with no debug redirect; the
     * parser's last flag is true here, unlike the server-list methods.
     */
    public static UpdateServerList fetchServerListFromPatch(String build, String currentVersion) {

        try {
            String fileName = patchUrl;
            fileName = resolveServerPage(fileName, currentVersion);


            StringBuffer buf = new StringBuffer(64);
            buf.append(fileName);
            buf.append("?platform=");
            buf.append(URLEncoder.encode(System.getProperty("os.name")));
            buf.append("&productname=");
            buf.append(URLEncoder.encode(productName));
            buf.append("&build=");
            buf.append(build);
            buf.append("&version=");
            buf.append(currentVersion);
            buf.append("&jdkversion=");
            buf.append(URLEncoder.encode(System.getProperty("java.runtime.version")));

            URLConnection connection = new URL(buf.toString()).openConnection();
            ProxySettings2.applyProxy(connection);
            connection.connect();
            InputStream is = connection.getInputStream();
            try {
                return StorageServerParser.parseServers(is, fileName, false, false, currentVersion, true);
            }
            finally {
                is.close();
            }
        }
        catch (Exception e) {
            Log.error("Cannot request servers from Internet");
            Log.exception(e);

            return null;
        }
    }

    /**
     * Fetch the version upgrades with a specified version
     *
     * @param version a specified version, for example, 2.0
     */
    public static VersionUpgrade[] fetchVersionUpgrades(String version) {
        // Exceptions from the request are caught here, since fetchVersionUpgradesFromUrl lets them
        // propagate.
        try {
            String url = versionUpgradeUrl;
            // The debug marker file switches the request to a development host.
            if ((new File("cs.license.debug")).exists()) {
                url = "http://dev.local.vendor.example/download/versionupgrade.jsp";
            }
            // No build is passed and allowBuildUpdateOnly is false.
            return fetchVersionUpgradesFromUrl(version, url, null, false);
        }
        catch (Exception e) {
            Log.error("Cannot request version upgrades from Internet");
            Log.exception(e);
            return null;
        }
    }

    public static VersionUpgrade[] fetchVersionUpgradesFromUrl(String version, String url, String build,
                                                                boolean  allowBuildUpdateOnly
                                                               ) throws IOException {
        // When the base name equals one of two specific values, the version prefix picks a
        // different product name to send; other base names are sent unchanged. For example, with
        // the first checked name, version "9.5" sends the first replacement, "6.1" sends the
        // second, and "12.0" matches no branch and keeps the base name.
        String productName = productBaseName;

        if (productName.equals("Modelworks") &&
                (version.startsWith("11.0") || version.startsWith("10.") ||
                        version.startsWith("9."))
                ) {
            productName = "Modelworks for UML";
        }
        else if (productName.equals("Modelworks") &&
                (version.startsWith("8.") || version.startsWith("7.") ||
                        version.startsWith("6.") || version.startsWith("5.") || version.startsWith("4.") ||
                        version.startsWith("3.") || version.startsWith("2.") || version.startsWith("1."))
                ) {
            productName = "Modelworks Suite";
        }
        else if (productName.equals("Logizian") &&
                (version.startsWith("10.0") || version.startsWith("9.") ||
                        version.startsWith("8.") || version.startsWith("7.") ||
                        version.startsWith("6.") || version.startsWith("5.") || version.startsWith("4.") ||
                        version.startsWith("3.") || version.startsWith("2.") || version.startsWith("1."))
                ) {
            productName = "Business Process Visual ARCHITECT";
        }

        // Only the product name is URL-encoded; the version is appended as given.
        StringBuffer buf = new StringBuffer(64);
        buf.append(url);
        buf.append("?product=");
        buf.append(URLEncoder.encode(productName));
        buf.append("&version=");
        buf.append(version);

        URLConnection connection = new URL(buf.toString()).openConnection();
        ProxySettings2.applyProxy(connection);
        connection.connect();
        InputStream is = connection.getInputStream();
        try {
            // The parser flags come from productBaseName, not from the replaced name sent in the
            // query, so the mapping above changes only the request. The first two flags are
            // computed the same way.
            return VersionListParser.parseVersions(is,
                    UpdateClient.productBaseName.equals("Modelworks") || UpdateClient.productBaseName.equals("Modelworks Suite")
                            || UpdateClient.productBaseName.equals("Modelworks for UML"),
                    UpdateClient.productBaseName.equals("Modelworks") || UpdateClient.productBaseName.equals("Modelworks Suite")
                            || UpdateClient.productBaseName.equals("Modelworks for UML"),
                    UpdateClient.productBaseName.equals("Logizian") || UpdateClient.productBaseName.equals("Business Process Visual ARCHITECT"),
                    UpdateClient.productBaseName.equals("Agilian"), build, allowBuildUpdateOnly
            );
        }
        finally {
            // Closed in finally; exceptions from connecting or parsing propagate to the caller as
            // declared.
            is.close();
        }
    }

    /**
     * return the default server of the list read from the given URL.
     *
     * @param upgradeUrl the URL to read the server list from
     * @param fileName   the page name passed to the parser
     * @param matchAll   true: return all servers. false: only return one server.
     * @param installId  the version passed to the parser
     * @return the default server, or null if failed.
     */
    public static UpdateServer fetchLatestVersionInfo(String upgradeUrl, String fileName, boolean matchAll, String installId) {
        // upgradeUrl is used as a complete URL and no query parameters are added; the parser's
        // last flag is true.
        try {
            URLConnection connection = new URL(upgradeUrl).openConnection();
            ProxySettings2.applyProxy(connection);
            connection.connect();
            InputStream is = connection.getInputStream();
            try {
                UpdateServerList upgradeList = StorageServerParser.parseServers(is,
                        fileName, matchAll, false, installId, true);

                // A null list from the parser gives null instead of a NullPointerException on
                // defaultServer.
                if (upgradeList == null) {
                    return null;
                }
                return upgradeList.defaultServer;
            }
            finally {
                is.close();
            }
        }
        catch (Exception e) {
            Log.error("Cannot request server of version upgrades from Internet: " + upgradeUrl);
            Log.exception(e);
            return null;
        }
    }

    /**
     * Query a license key with serialnumber, name, email
     *
     * @param serialNumber serial number
     * @param licenseeName licensee
     * @param licenseeMail license email
     * @return the upgrade info if found, else null.
     */
    public static UpgradeInfo queryLicenseKey(String serialNumber, String licenseeName, String licenseeMail) {

        // Name and mail are encoded as UTF-8 form values; a failure here, such as a null argument,
        // is logged and returns null without any network call. The serial number is appended as
        // given.
        String encodedName;
        String encodedMail;
        try {
            encodedName = URLEncoder.encode(licenseeName, "UTF-8");
            encodedMail = URLEncoder.encode(licenseeMail, "UTF-8");
        } catch (Exception e) {
            Log.warn("Failed to encode licensee name/email: " + licenseeName + ", " + licenseeMail);
            Log.debugException(e);
            return null;
        }

        String servlet = "QueryLicenseKeyServlet";
        StringBuffer data = new StringBuffer(64);
        data.append("licenseSN=");
        data.append(serialNumber);
        data.append("&licenseeName=");
        data.append(encodedName);
        data.append("&licenseeEmail=");
        data.append(encodedMail);

        // The serial number is passed as the code that appears in the failure log.
        return requestUpgradeKeys(servlet, data.toString(), serialNumber);
    }

    /**
     * Query a license key with activationCode and installationId
     *
     * @param installationId installationId
     * @param activationCode activationCode
     * @return the upgrade info if found, else null.
     */
    public static UpgradeInfo queryLicenseKey2(String installationId, String activationCode) {
        // Both values are appended as given, so they must already be form-safe.
        String servlet = "QueryLicenseKey2Servlet";
        StringBuffer data = new StringBuffer(64);
        data.append("activationCode=");
        data.append(activationCode);
        data.append("&installationId=");
        data.append(installationId);
         
        return requestUpgradeKeys(servlet, data.toString(), activationCode);
    }
    
    
    /**
     * Posts the form data to the given servlet of the license server.
     *
     * @param servlet the servlet name
     * @param data the url-encoded form data
     * @param activationCode the code shown in the error log
     * @return the upgrade info if found, else null.
     */
    private static UpgradeInfo requestUpgradeKeys(
    		String servlet, String data, 
    		String activationCode
    		)
    {


        // The debug marker file selects a development host over plain HTTP, engineering mode the
        // production host over plain HTTP, and otherwise the production host over HTTPS.
        String url = null;

        if ((new File("cs.license.debug")).exists()) {
            url = "http://cs.dev.example";
        }
        else if (isEngineeringMode()) {
            url = "http://cs.vendor.example";
        }
        else {
            url = "https://cs.vendor.example";
        }
        try {
            StringBuffer buf = new StringBuffer(64);
            buf.append(url);
            buf.append("/");
            buf.append(servlet);

            HttpURLConnection connection =
                    (HttpURLConnection) new URL(buf.toString()).openConnection();
            // The method and output settings must be set before the connection is opened, which
            // getOutputStream below does.
            connection.setRequestMethod("POST");
            ProxySettings2.applyProxy(connection);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            // The body is encoded as UTF-8 to match the charset in the content type. The fixed
            // length is the byte count, not the character count: "a=é" has 3 characters but 4
            // bytes, and writing a different number of bytes makes the connection throw.
            byte[] postdata = data.getBytes("UTF-8");

            connection.setRequestProperty("content-type", "application/x-www-form-urlencoded; charset=utf-8");

            connection.setFixedLengthStreamingMode(postdata.length);

            // The body is fully written and the stream closed before getInputStream reads the
            // response.
            OutputStream os = connection.getOutputStream();
            try {
                os.write(postdata);
                os.flush();
            }
            finally {
                os.close();
            }

            InputStream is = connection.getInputStream();
            try {
                return UpgradeInfoParser.parseUpgradeInfo(is);
            }
            finally {
                is.close();
            }
        }
        catch (Exception e) {
            // Any failure, including an HTTP error status raised by getInputStream, is logged with
            // the host and code and gives null.
            Log.warn("Cannot request upgrade keys from Internet: " + url + ", " + activationCode);
            Log.exception(e);

            return null;
        }
    }
    


    /**
     * Download upgrade key file
     *
     * @param installationId installation Id
     * @param activationCode activation Code
     * @param targetVersion the version to download the key for
     * @return the downloaded file, or null if it is empty
     */
    public static File downloadUpgradeKey(String installationId, String activationCode, String targetVersion) throws IOException {
        // The form values are appended unencoded and posted by downloadFile.
        String servlet = "DownloadUpgradeKey2Servlet";
        StringBuffer data = new StringBuffer(64);
        data.append("activationCode=");
        data.append(activationCode);
        data.append("&installationId=");
        data.append(installationId);
        data.append("&version=");
        data.append(targetVersion);

        return downloadFile(servlet, data.toString());
    }

    /**
     * Chooses the host and posts the form exactly as requestUpgradeKeys does, but writes the
     * response body to a temporary file. Exceptions are not caught and reach the caller as
     * IOException.
     */
    private static File downloadFile(String servlet, String data) throws IOException {
        String url = null;
        if ((new File("cs.license.debug")).exists()) {
            url = "http://cs.dev.example";
        }
        else if (isEngineeringMode()) {
            url = "http://cs.vendor.example";
        }
        else {
            url = "https://cs.vendor.example";
        }

        StringBuffer buf = new StringBuffer(64);
        buf.append(url);
        buf.append("/");
        buf.append(servlet);

        HttpURLConnection connection =
                (HttpURLConnection) new URL(buf.toString()).openConnection();
        connection.setRequestMethod("POST");
        ProxySettings2.applyProxy(connection);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);

        byte[] postdata = data.getBytes("UTF-8");

        connection.setRequestProperty("content-type", "application/x-www-form-urlencoded; charset=utf-8");

        connection.setFixedLengthStreamingMode(postdata.length);

        OutputStream os = connection.getOutputStream();
        try {
            os.write(postdata);
            os.flush();
        }
        finally {
            os.close();
        }

        // download file
        InputStream is = connection.getInputStream();
        try {
            // Created in the default temporary directory; the caller receives the file and is left
            // to delete it.
            File tempFile = File.createTempFile("download", ".zvpl");
            OutputStream fos = new FileOutputStream(tempFile);
            try {
                byte[] chunk = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1; a read of 0 bytes just repeats
                // the loop.
                int len = is.read(chunk);
                while (len > -1) {
                    fos.write(chunk, 0, len);
                    len = is.read(chunk);
                }
            }
            finally {
                fos.close();

            }
            // An empty response leaves a zero-length file, which is deleted so null is returned
            // instead.
            if (tempFile.length() > 0) {
                return tempFile;
            }
            else {
                tempFile.delete();
                return null;
            }
        }
        finally {
            is.close();
        }
    }


    /**
     * True when either marker file can be located and exists; a null result from AppFileLocator
     * counts as absent.
     */
    private static boolean isEngineeringMode() {
        // check engineering_mode.txt
        File engnerFile = AppFileLocator.locate("engineering_mode.txt");
        if (engnerFile != null && engnerFile.exists())
            return true;

        File vpWebSpace = AppFileLocator.locate("vpupdate.lunar.space");
        if (vpWebSpace != null && vpWebSpace.exists())
            return true;

        return false;
    }

    /**
     * Request download link from Internet.
     *
     * @param ide name of IDE
     * @return a randomly chosen download link. Null if failed.
     */
    public static String fetchDownloadLink(String ide) {
        String link;
        String platform;

        // An operating system that matches none of the checks is reported as "windows".
        if (Platform.isWindows()) {
            platform = "windows";
        }
        else if (Platform.isLinux()) {
            platform = "linux";
        }
        else if (Platform.isMac()) {
            platform = "macosx";
        }
        else {
            platform = "windows";
        }

        // The ide value is appended without encoding. There is no explicit connect call because
        // getInputStream connects on its own.
        String file = ideDownloadUrl + "?platform=" + platform + "&ide=" + ide;
        try {
            URL url = new URL(file);
            URLConnection connection = url.openConnection();
            ProxySettings2.applyProxy(connection);
            InputStream is = connection.getInputStream();
            try {
                // Collects the "url" attribute of each "Link" child of the response's root
                // element; a null iterator leaves the list empty.
                ConfigNode root = new ConfigDocument().parse(is).getRootElement();
                Collection<String> list = new ArrayList<String>();
                Iterator itr = root.getChildren("Link");
                if (itr != null)
                    while (itr.hasNext()) {
                        ConfigNode node = (ConfigNode) itr.next();
                        list.add(node.getAttribute("url"));
                    }
                int size = list.size();
                // An empty list is logged and gives null.
                if (size == 0) {
                    Log.error("Cannot request download link... " + url);
                    return null;
                }
                // Math.random() is in [0, 1), so the index falls in [0, size-1]: with 3 links and
                // 0.7 the product 2.1 truncates to index 2.
                link = (String) list.toArray()[(int) (Math.random() * size)];
            }
            finally {
                is.close();
            }
        }
        catch (Exception e) {
            Log.error("Cannot request download link");
            Log.exception(e);

            return null;
        }
        return link;
    }

    /**
     * Returns the combined URL. If parent is "/dir/path" and child is "resource.html", then the combined URL will be "/dir/path/resource.html". Take attention of "/".
     *
     * @param parent the parent URL; if empty, child is returned
     * @param child the child path; if empty, parent is returned
     * @return the combined URL
     */
    public static final String joinUrl(String parent, String child) {
        // An empty or null parent returns child unchanged, even when child is null or empty too.
        if (parent == null || parent.length() == 0) {
            return child;
        }

        if (child == null || child.length() == 0) {
            return parent;
        }

        // Exactly one slash ends up at the joint when each side has at most one: ("/a", "b") and
        // ("/a/", "/b") both give "/a/b". Only one leading slash is removed from child, so
        // ("/a//", "//b") gives "/a///b".
        if (parent.charAt(parent.length() - 1) != '/') {
            parent = parent + '/';
        }

        if (child.charAt(0) == '/') {
            child = child.substring(1);
        }

        return parent + child;
    }

}
