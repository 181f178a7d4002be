package app.update;

/**
 * The server lookup for the internal choice "lunar.space": the update server list of the given
 * product code, asked from the product-update page of that code ("<code>.jsp" beside the default
 * server page) for the installed build.
 */
public class UpdateLookup {

    private UpdateLookup() {
    }

    /**
     * @param featureBuild true for a build of release type "f"; such builds get every server listed.
     * @param releaseName  the installed build's release name, logged with the lookup.
     */
    public static UpdateServerList lookup(String productCode, String version, String build, boolean featureBuild, String releaseName) {
        String page = UpdateClient.serverUrl;
        page = page.substring(0, page.lastIndexOf('/') + 1) + productCode + ".jsp";
        Log.debug("Update lookup: " + page + ", build " + build + " (" + releaseName + "), version " + version);
        return UpdateClient.fetchServerListFromUrl(page, build, version, featureBuild);
    }
}
