/*
 * Holds one settings object per product and, in its static initializer, registers each slot of
 * those objects with a file name and a flag taken from a Platform layout check, so each name is
 * tied to a default, underscore or alternate layout variant. The static helpers then map shortcut
 * program ids to the slot names registered for the main product's launchers and, on two platform
 * codes, rename those to product-specific names; a separate helper remaps three build codes.
 */
package app.update;

/**
 * Registers the updater, uninstaller, launcher and product selector names of each product.
 */
public class LauncherConfig {

    // ProductRegistry-style products (main)
    public static final ProductRegistry mainProduct = new ProductRegistry();

    // ProductInfo-style products (secondary)
    public static final ProductInfo secondaryProduct = new ProductInfo();

    // ProductInfo2-style products (third)
    public static final ProductInfo2 thirdProduct = new ProductInfo2();

    // Simple 2-part names products (AG, BPVA, BPVAWF)
    public static final AgProduct agProduct = new AgProduct();
    /**
     * Static fields initialize in textual order, so every product object exists before allProducts
     * and the static block below use it.
     */
    public static final BpvaProduct bpvaProduct = new BpvaProduct();
    /**
     * The allProducts array holds these same object references, so registrations made in the
     * static block are visible through the array as well.
     */
    public static final BpvawfProduct bpvawfProduct = new BpvawfProduct();

    // All products
    public static final ProductSettings[] allProducts = new ProductSettings[]{
            mainProduct,
            secondaryProduct,
            thirdProduct,
            agProduct,
            bpvaProduct,
            bpvawfProduct
    };

    static {
        // ---------- main (ProductRegistry) ----------
        // Updater / uninstaller
        mainProduct.UPDATER.register("vpupdate", Platform.isDefaultLayout());
        // The three updater slots share one name; the flag passed with each comes from the
        // default, underscore and alternate layout checks in that order, a pattern most groups
        // below repeat.
        mainProduct.UPDATER_UNDERSCORE.register("vpupdate", Platform.isUnderscoreLayout());
        mainProduct.UPDATER_NAMED.register("vpupdate", Platform.isAlternateLayout());

        // The _APP slots repeat the same three-way layout split for a second set of updater slots.
        mainProduct.UPDATER_APP.register("vpupdate", Platform.isDefaultLayout());
        mainProduct.UPDATER_UNDERSCORE_APP.register("vpupdate", Platform.isUnderscoreLayout());
        mainProduct.UPDATER_NAMED_APP.register("vpupdate", Platform.isAlternateLayout());

        // The uninstaller is registered with a constant true flag, so it does not depend on any
        // layout check.
        mainProduct.UNINSTALLER.register("vpsuite_uninstall", true);

        // Launchers
        mainProduct.VP_BIN.register("vpuml_launcher", Platform.isDefaultLayout());
        mainProduct.VP_UNDERSCORE_BIN.register("vpuml_launcher", Platform.isUnderscoreLayout());
        mainProduct.VP_BIN_ALT.register("vpuml_launcher", Platform.isAlternateLayout());

        mainProduct.VP_APP_BIN.register("vpuml_launcher", Platform.isDefaultLayout());
        mainProduct.VP_UNDERSCORE_APP_BIN.register("vpuml_launcher", Platform.isUnderscoreLayout());
        mainProduct.VP_APP_BIN_ALT.register("vpuml_launcher", Platform.isAlternateLayout());

        // Root launcher slots get a name distinct from the plain launcher slots above, again split
        // across the three layouts.
        mainProduct.VP_DOT_BIN.register("vpuml_root_launcher", Platform.isDefaultLayout());
        mainProduct.VP_UNDERSCORE_DOT_BIN.register("vpuml_root_launcher", Platform.isUnderscoreLayout());
        mainProduct.VP_DOT_BIN_ALT.register("vpuml_root_launcher", Platform.isAlternateLayout());

        // IDE / selector
        mainProduct.ECLIPSE_PLUGIN.register("vpumlec_launcher", Platform.isUnderscoreLayout());
        // Both Eclipse slots take only the underscore-layout flag; unlike the NetBeans and
        // IntelliJ groups there is no alternate-layout slot.
        mainProduct.ECLIPSE_APP_PLUGIN.register("vpumlec_launcher", Platform.isUnderscoreLayout());

        // NetBeans and IntelliJ each get four slots, plain and app, each in underscore and
        // alternate layout; no default-layout slot is registered for them.
        mainProduct.NETBEANS_PLUGIN.register("vpumlnb_launcher", Platform.isUnderscoreLayout());
        mainProduct.NETBEANS_PLUGIN_NAMED.register("vpumlnb_launcher", Platform.isAlternateLayout());
        mainProduct.NETBEANS_APP_PLUGIN.register("vpumlnb_launcher", Platform.isUnderscoreLayout());
        mainProduct.NETBEANS_APP_PLUGIN_NAMED.register("vpumlnb_launcher", Platform.isAlternateLayout());

        mainProduct.INTELLIJ_PLUGIN.register("vpumlij_launcher", Platform.isUnderscoreLayout());
        mainProduct.INTELLIJ_PLUGIN_NAMED.register("vpumlij_launcher", Platform.isAlternateLayout());
        mainProduct.INTELLIJ_APP_PLUGIN.register("vpumlij_launcher", Platform.isUnderscoreLayout());
        mainProduct.INTELLIJ_APP_PLUGIN_NAMED.register("vpumlij_launcher", Platform.isAlternateLayout());

        // Product selector slots likewise exist only for the underscore and alternate layouts.
        mainProduct.PRODUCT_SELECTOR_UNDERSCORE.register("product-selector", Platform.isUnderscoreLayout());
        mainProduct.PRODUCT_SELECTOR_NAMED.register("product-selector", Platform.isAlternateLayout());
        mainProduct.PRODUCT_SELECTOR_UNDERSCORE_APP.register("product-selector", Platform.isUnderscoreLayout());
        mainProduct.PRODUCT_SELECTOR_NAMED_APP.register("product-selector", Platform.isAlternateLayout());

        // ---------- secondary (ProductInfo) ----------
        secondaryProduct.UPDATER.register("vpupdate", Platform.isDefaultLayout());
        // The secondary product repeats the main product's pattern under its own slot field names;
        // of the names registered, only its uninstaller name differs from the main product's.
        secondaryProduct.UPDATER_UNDERSCORED.register("vpupdate", Platform.isUnderscoreLayout());
        secondaryProduct.UPDATER_ALT.register("vpupdate", Platform.isAlternateLayout());

        secondaryProduct.UPDATER_APP.register("vpupdate", Platform.isDefaultLayout());
        secondaryProduct.UPDATER_APP_UNDERSCORED.register("vpupdate", Platform.isUnderscoreLayout());
        secondaryProduct.UPDATER_APP_ALT.register("vpupdate", Platform.isAlternateLayout());

        secondaryProduct.UNINSTALLER.register("vpumlce_uninstall", true);

        secondaryProduct.VP_BIN_SPACED.register("vpuml_launcher", Platform.isDefaultLayout());
        secondaryProduct.VP_BIN_UNDERSCORED.register("vpuml_launcher", Platform.isUnderscoreLayout());
        secondaryProduct.VP_BIN_SPACED_ALT.register("vpuml_launcher", Platform.isAlternateLayout());

        secondaryProduct.VP_APP_BIN_SPACED.register("vpuml_launcher", Platform.isDefaultLayout());
        secondaryProduct.VP_APP_BIN_UNDERSCORED.register("vpuml_launcher", Platform.isUnderscoreLayout());
        secondaryProduct.VP_APP_BIN_SPACED_ALT.register("vpuml_launcher", Platform.isAlternateLayout());

        secondaryProduct.VP_ROOT_SPACED.register("vpuml_root_launcher", Platform.isDefaultLayout());
        secondaryProduct.VP_ROOT_UNDERSCORED.register("vpuml_root_launcher", Platform.isUnderscoreLayout());
        secondaryProduct.VP_ROOT_SPACED_ALT.register("vpuml_root_launcher", Platform.isAlternateLayout());

        secondaryProduct.EC_LAUNCHER_DESKTOP.register("vpumlec_launcher", Platform.isUnderscoreLayout());
        secondaryProduct.EC_LAUNCHER_APP_DESKTOP.register("vpumlec_launcher", Platform.isUnderscoreLayout());

        secondaryProduct.NB_LAUNCHER_DESKTOP.register("vpumlnb_launcher", Platform.isUnderscoreLayout());
        secondaryProduct.NB_LAUNCHER_DESKTOP_ALT.register("vpumlnb_launcher", Platform.isAlternateLayout());
        secondaryProduct.NB_LAUNCHER_APP_DESKTOP.register("vpumlnb_launcher", Platform.isUnderscoreLayout());
        secondaryProduct.NB_LAUNCHER_APP_DESKTOP_ALT.register("vpumlnb_launcher", Platform.isAlternateLayout());

        secondaryProduct.IJ_LAUNCHER_DESKTOP.register("vpumlij_launcher", Platform.isUnderscoreLayout());
        secondaryProduct.IJ_LAUNCHER_DESKTOP_ALT.register("vpumlij_launcher", Platform.isAlternateLayout());
        secondaryProduct.IJ_LAUNCHER_APP_DESKTOP.register("vpumlij_launcher", Platform.isUnderscoreLayout());
        secondaryProduct.IJ_LAUNCHER_APP_DESKTOP_ALT.register("vpumlij_launcher", Platform.isAlternateLayout());

        secondaryProduct.PRODUCT_SELECTOR_UNDERSCORED.register("product-selector", Platform.isUnderscoreLayout());
        secondaryProduct.PRODUCT_SELECTOR_ALT.register("product-selector", Platform.isAlternateLayout());
        secondaryProduct.PRODUCT_SELECTOR_APP_UNDERSCORED.register("product-selector", Platform.isUnderscoreLayout());
        secondaryProduct.PRODUCT_SELECTOR_APP_ALT.register("product-selector", Platform.isAlternateLayout());

        // ---------- third (ProductInfo2) ----------
        thirdProduct.UPDATE_BIN.register("vpupdate", Platform.isDefaultLayout());
        // The third product registers only updater, uninstaller and launcher slots, with no IDE or
        // product-selector slots.
        thirdProduct.UPDATE_UNDERSCORE_BIN.register("vpupdate", Platform.isUnderscoreLayout());
        thirdProduct.UPDATE_VP_BIN.register("vpupdate", Platform.isAlternateLayout());

        thirdProduct.UPDATE_APP_BIN.register("vpupdate", Platform.isDefaultLayout());
        thirdProduct.UPDATE_UNDERSCORE_APP_BIN.register("vpupdate", Platform.isUnderscoreLayout());
        thirdProduct.UPDATE_VP_APP_BIN.register("vpupdate", Platform.isAlternateLayout());

        // Like the other products, the uninstaller ignores the layout checks and has a
        // product-specific name.
        thirdProduct.UNINSTALLER.register("vpumlve_uninstall", true);

        thirdProduct.VIEWER_BIN.register("vpuml_launcher", Platform.isDefaultLayout());
        thirdProduct.VIEWER_UNDERSCORE_BIN.register("vpuml_launcher", Platform.isUnderscoreLayout());
        thirdProduct.VIEWER_BIN_ALT.register("vpuml_launcher", Platform.isAlternateLayout());

        thirdProduct.VIEWER_APP_BIN.register("vpuml_launcher", Platform.isDefaultLayout());
        thirdProduct.VIEWER_UNDERSCORE_APP_BIN.register("vpuml_launcher", Platform.isUnderscoreLayout());
        thirdProduct.VIEWER_APP_BIN_ALT.register("vpuml_launcher", Platform.isAlternateLayout());

        thirdProduct.VIEWER_DOT_BIN.register("vpuml_root_launcher", Platform.isDefaultLayout());
        thirdProduct.VIEWER_UNDERSCORE_DOT_BIN.register("vpuml_root_launcher", Platform.isUnderscoreLayout());
        thirdProduct.VIEWER_DOT_BIN_ALT.register("vpuml_root_launcher", Platform.isAlternateLayout());

        // ---------- AG / BPVA / BPVAWF ----------
        // AG
        agProduct.UPDATE.register("ag_vpupdate", Platform.isDefaultLayout());
        // Here the slot suffixes do not follow the main product's naming: UPDATE_APP and
        // LAUNCHER_APP carry the underscore-layout flag, and there are no separate app-folder
        // variants.
        agProduct.UPDATE_APP.register("ag_vpupdate", Platform.isUnderscoreLayout());
        agProduct.UPDATE_ALT.register("ag_vpupdate", Platform.isAlternateLayout());

        agProduct.UNINSTALL.register("ag_uninstall", true);

        agProduct.LAUNCHER.register("ag_launcher", Platform.isDefaultLayout());
        agProduct.LAUNCHER_APP.register("ag_launcher", Platform.isUnderscoreLayout());
        agProduct.LAUNCHER_ALT.register("ag_launcher", Platform.isAlternateLayout());

        // AG registers its product selector only for the underscore and alternate layouts.
        agProduct.PRODUCT_SELECTOR.register("ag_product-selector", Platform.isUnderscoreLayout());
        agProduct.PRODUCT_SELECTOR_ALT.register("ag_product-selector", Platform.isAlternateLayout());

        // BPVA
        bpvaProduct.UPDATE.register("bpva_vpupdate", Platform.isDefaultLayout());
        // BPVA repeats AG's layout mapping with bpva_ prefixed names, which are the names
        // toBpvaName produces.
        bpvaProduct.UPDATE_APP.register("bpva_vpupdate", Platform.isUnderscoreLayout());
        bpvaProduct.UPDATE_ALT.register("bpva_vpupdate", Platform.isAlternateLayout());

        bpvaProduct.UNINSTALL.register("bpva_uninstall", true);

        bpvaProduct.LAUNCHER.register("bpva_launcher", Platform.isDefaultLayout());
        bpvaProduct.LAUNCHER_APP.register("bpva_launcher", Platform.isUnderscoreLayout());
        bpvaProduct.LAUNCHER_ALT.register("bpva_launcher", Platform.isAlternateLayout());

        bpvaProduct.PRODUCT_SELECTOR.register("bpva_product-selector", Platform.isUnderscoreLayout());
        bpvaProduct.PRODUCT_SELECTOR_ALT.register("bpva_product-selector", Platform.isAlternateLayout());

        // BPVAWF
        bpvawfProduct.UPDATE.register("bpvawf_vpupdate", Platform.isDefaultLayout());
        // BPVAWF has the same updater, uninstaller and launcher slots as BPVA but registers no
        // product selector.
        bpvawfProduct.UPDATE_APP.register("bpvawf_vpupdate", Platform.isUnderscoreLayout());
        bpvawfProduct.UPDATE_ALT.register("bpvawf_vpupdate", Platform.isAlternateLayout());

        bpvawfProduct.UNINSTALL.register("bpvawf_uninstall", true);

        bpvawfProduct.LAUNCHER.register("bpvawf_launcher", Platform.isDefaultLayout());
        bpvawfProduct.LAUNCHER_APP.register("bpvawf_launcher", Platform.isUnderscoreLayout());
        bpvawfProduct.LAUNCHER_ALT.register("bpvawf_launcher", Platform.isAlternateLayout());
    }

    /**
     * Maps the codes "458", "459" and "423" to "477", "478" and "479";
     * any other code is returned unchanged.
     */
    public static String remapBuildNumber(String code) {
        // Matches are exact and case-sensitive; a null code matches none of them and is returned
        // as null.
        if ("458".equals(code)) return "477";
        if ("459".equals(code)) return "478";
        if ("423".equals(code)) return "479";
        return code;
    }

    /**
     * Maps a shortcut's program id (a launcher id, possibly followed by a share label such as
     * "|all-share") to the slot name registered for that launcher in the active layout, keeping
     * the label. An id with no registered slot comes back unchanged.
     */
    public static String toPlaceholderId(String programId) {
        // Only the first '|' splits: for "x|all-share" the id is "x" and the label "|all-share";
        // without a '|' the label is empty. A null programId throws NullPointerException here.
        int split = programId.indexOf('|');
        String id = split < 0 ? programId : programId.substring(0, split);
        String label = split < 0 ? "" : programId.substring(split);
        // Only the main product's launcher entries are searched, whichever platform code is in
        // effect.
        LauncherEntry[] entries = mainProduct.getLaunchers();
        for (int i = 0; i < entries.length; i++) {
            // The first entry whose id matches and whose slot name is non-null wins; for example
            // an entry with id "x" and slot "s" turns "x|all-share" into "s|all-share".
            if (id.equals(entries[i].getId()) && entries[i].getSlotName() != null) {
                return entries[i].getSlotName() + label;
            }
        }
        // Returning the original string rather than the bare id keeps the label on ids with no
        // registered slot.
        return programId;
    }

    /**
     * The slot name of toPlaceholderId under the names that the BPVA and AG products use.
     */
    public static String toLegacyPlaceholderId(String programId) {
        // The placeholder is split again at its first '|' so only the slot part is renamed and the
        // label is reattached unchanged.
        String placeholder = toPlaceholderId(programId);
        int split = placeholder.indexOf('|');
        String slot = split < 0 ? placeholder : placeholder.substring(0, split);
        String label = split < 0 ? "" : placeholder.substring(split);
        // Platform code 'b' selects the BPVA names and 'e' the AG names; for example, under 'b' a
        // placeholder whose slot is the generic updater name becomes bpva_vpupdate followed by its
        // original label. Any other code returns the placeholder untouched.
        switch (InstallerEnvironment.getInstance().getPlatformCode()) {
            case 'b':
                return toBpvaName(slot) + label;
            case 'e':
                return toAgName(slot) + label;
            default:
                return placeholder;
        }
    }

    /**
     * Map generic slot names to BPVA product-specific names.
     */
    public static String toBpvaName(String defaultName) {
        // Only these four exact names are renamed; each key is the main product's registered name
        // and each result matches a name the static block registers for bpvaProduct.
        if ("vpuml_launcher".equals(defaultName)) return "bpva_launcher";
        if ("vpupdate".equals(defaultName)) return "bpva_vpupdate";
        if ("vpsuite_uninstall".equals(defaultName)) return "bpva_uninstall";
        if ("product-selector".equals(defaultName)) return "bpva_product-selector";
        // Any other name, including the root and IDE launcher names, and a null name come back
        // unchanged.
        return defaultName;
    }

    /**
     * Map generic slot names to AG product-specific names.
     */
    public static String toAgName(String defaultName) {
        // Same four keys as toBpvaName; each result matches a name registered for agProduct in the
        // static block.
        if ("vpuml_launcher".equals(defaultName)) return "ag_launcher";
        if ("vpupdate".equals(defaultName)) return "ag_vpupdate";
        if ("vpsuite_uninstall".equals(defaultName)) return "ag_uninstall";
        if ("product-selector".equals(defaultName)) return "ag_product-selector";
        // Unlisted names and null pass through unchanged, as in toBpvaName.
        return defaultName;
    }
}
