/*
 * Supplies fixed product data through ProductSettings: a table of ProductProperty key and value
 * pairs and a table of LauncherEntry records. Both tables are static arrays that getProperties and
 * getLaunchers hand out as they are. Every value is a literal written out in place, so the same
 * name or version text recurs across many constants and a rename must be made in each copy.
 * Nothing is computed at run time, and no instance state is kept.
 */
package app.update;

public class ProductRegistry implements ProductSettings {

    /**
     * Each property's first argument repeats its field name, except SYS_VERSION and SYS_FULL_NAME,
     * which use dotted keys.
     */
    public static final ProductProperty PRODUCT_NAME = new ProductProperty("PRODUCT_NAME", "Sample Modeler");
    /**
     * Each _NO_SPACE value is the value of the constant just above it with spaces replaced by
     * underscores; the two are kept in step by hand only.
     */
    public static final ProductProperty PRODUCT_NAME_NO_SPACE = new ProductProperty("PRODUCT_NAME_NO_SPACE", "Sample_Modeler");
    /**
     * The same version text is written separately into VPUML_VERSION, SYS_VERSION, SYS_FULL_NAME,
     * getFullName and the names in many launcher entries.
     */
    public static final ProductProperty PRODUCT_VERSION = new ProductProperty("PRODUCT_VERSION", "12.0");
    /**
     * Holds the same text as PRODUCT_NAME but is a separate constant with its own key, so the two
     * can drift apart.
     */
    public static final ProductProperty BRAND_NAME = new ProductProperty("BRAND_NAME", "Sample Modeler");
    public static final ProductProperty BRAND_NAME_NO_SPACE = new ProductProperty("BRAND_NAME_NO_SPACE", "Sample_Modeler");

    /**
     * This value equals the fourth argument of UPDATER and UPDATER_NAMED, and the _NO_SPACE value
     * equals that of the UPDATER_UNDERSCORE entries.
     */
    public static final ProductProperty RUN_PRODUCT_UPDATE = new ProductProperty("RUN_PRODUCT_UPDATE", "Sample Modeler Update");
    public static final ProductProperty RUN_PRODUCT_UPDATE_NO_SPACE = new ProductProperty("RUN_PRODUCT_UPDATE_NO_SPACE", "Sample_Modeler_Update");

    /**
     * Each of these four values equals the fourth argument of the launcher entries sharing its
     * suffix. For example, RUN_VPUML_EC matches the four entries whose paths end in
     * run_vp_integration_ec; the link exists only as repeated literals.
     */
    public static final ProductProperty RUN_VPUML_EC = new ProductProperty("RUN_VPUML_EC", "run_vp_integration_ec");
    public static final ProductProperty RUN_VPUML_NB = new ProductProperty("RUN_VPUML_NB", "run_vp_integration_nb");
    public static final ProductProperty RUN_VPUML_IJ = new ProductProperty("RUN_VPUML_IJ", "run_vp_integration_ij");
    public static final ProductProperty RUN_VPUML_VS = new ProductProperty("RUN_VPUML_VS", "run_vp_integration_vs");
    /**
     * Each UNINSTALL_ value equals the fourth argument of the matching uninstall launcher pair,
     * whose paths sit under uninstaller/.
     */
    public static final ProductProperty UNINSTALL_EC = new ProductProperty("UNINSTALL_EC", "uninstall_ec_integration");
    public static final ProductProperty UNINSTALL_IJ = new ProductProperty("UNINSTALL_IJ", "uninstall_ij_integration");
    public static final ProductProperty UNINSTALL_NB = new ProductProperty("UNINSTALL_NB", "uninstall_nb_integration");
    public static final ProductProperty UNINSTALL_VS = new ProductProperty("UNINSTALL_VS", "uninstall_vs_integration");

    /**
     * This value is also the fourth argument of PRODUCT_SELECTOR_LAUNCHER and the _NAMED entries,
     * and the _NO_SPACE value is that of the _UNDERSCORE entries.
     */
    public static final ProductProperty PRODUCT_SELECTOR = new ProductProperty("PRODUCT_SELECTOR", "Sample Modeler Product Selector");
    public static final ProductProperty PRODUCT_SELECTOR_NO_SPACE = new ProductProperty("PRODUCT_SELECTOR_NO_SPACE", "Sample_Modeler_Product_Selector");
    /**
     * The shape-editor launcher entries use a longer name, so these two values equal no launcher
     * argument.
     */
    public static final ProductProperty SHAPE_EDITOR = new ProductProperty("SHAPE_EDITOR", "Shape Editor");
    public static final ProductProperty SHAPE_EDITOR_NO_SPACE = new ProductProperty("SHAPE_EDITOR_NO_SPACE", "Shape_Editor");

    /**
     * These are served only through PRODUCTS; no method here uses the values directly.
     */
    public static final ProductProperty COMPANY = new ProductProperty("COMPANY", "Sample Modeler Inc.");
    public static final ProductProperty COM_URL = new ProductProperty("COM_URL", "http://www.sample-modeler.example");

    /**
     * Same literal as PRODUCT_VERSION under another key, so changing one leaves the other as it
     * was.
     */
    public static final ProductProperty VPUML_VERSION = new ProductProperty("VPUML_VERSION", "12.0");
    /**
     * The dotted keys break the field-name pattern, so a lookup by key must use these exact
     * strings.
     */
    public static final ProductProperty SYS_VERSION = new ProductProperty("sys.version", "12.0");
    /**
     * Holds the same text that getFullName returns, written twice rather than shared.
     */
    public static final ProductProperty SYS_FULL_NAME = new ProductProperty("sys.fullName", "Sample Modeler 12.0");

    /**
     * Only properties listed here are returned by getProperties(). A constant declared above but
     * left out of this array is not served.
     */
    public static final ProductProperty[] PRODUCTS = new ProductProperty[]{
        PRODUCT_NAME,
        PRODUCT_NAME_NO_SPACE,
        PRODUCT_VERSION,
        BRAND_NAME,
        BRAND_NAME_NO_SPACE,
        RUN_PRODUCT_UPDATE,
        RUN_PRODUCT_UPDATE_NO_SPACE,
        RUN_VPUML_EC,
        RUN_VPUML_NB,
        RUN_VPUML_IJ,
        RUN_VPUML_VS,
        UNINSTALL_EC,
        UNINSTALL_IJ,
        UNINSTALL_NB,
        UNINSTALL_VS,
        PRODUCT_SELECTOR,
        PRODUCT_SELECTOR_NO_SPACE,
        SHAPE_EDITOR,
        SHAPE_EDITOR_NO_SPACE,
        COMPANY,
        COM_URL,
        VPUML_VERSION,
        SYS_VERSION,
        SYS_FULL_NAME};

    /**
     * Every LauncherEntry below has the same shape: the fifth argument is a relative path whose
     * last segment equals the fourth argument, and the last argument is false. Example:
     * UNINSTALLER has fourth argument uninstall and path uninstaller/uninstall.
     */
    public static final LauncherEntry UNINSTALLER = new LauncherEntry("uninstaller", "Tools/Uninstall Sample Modeler 12.0", true, "uninstall", "uninstaller/uninstall", false);
    /**
     * The second argument is null in some entries and a name in others. Wherever it is null the
     * third argument is false, and wherever it is a name the third is true.
     */
    public static final LauncherEntry VP_BIN = new LauncherEntry("3", "Sample Modeler 12.0", true, "Sample Modeler", "bin/Sample Modeler", false);
    /**
     * Each _APP entry differs from the plain entry before it only in its first argument and in
     * Application/ prefixed to the path, so bin/X becomes Application/bin/X.
     */
    public static final LauncherEntry VP_APP_BIN = new LauncherEntry("795", "Sample Modeler 12.0", true, "Sample Modeler", "Application/bin/Sample Modeler", false);
    /**
     * Only VP_DOT_BIN, VP_UNDERSCORE_DOT_BIN and VP_DOT_BIN_ALT use a ./ path with no directory,
     * such as ./X in place of bin/X.
     */
    public static final LauncherEntry VP_DOT_BIN = new LauncherEntry("924", "Sample Modeler 12.0", true, "Sample Modeler", "./Sample Modeler", false);
    /**
     * The _UNDERSCORE_ entries spell every name and path they carry with underscores in place of
     * spaces.
     */
    public static final LauncherEntry VP_UNDERSCORE_BIN = new LauncherEntry("4", "Sample_Modeler_12.0", true, "Sample_Modeler", "bin/Sample_Modeler", false);
    public static final LauncherEntry VP_UNDERSCORE_APP_BIN = new LauncherEntry("796", "Sample_Modeler_12.0", true, "Sample_Modeler", "Application/bin/Sample_Modeler", false);
    public static final LauncherEntry VP_UNDERSCORE_DOT_BIN = new LauncherEntry("929", "Sample_Modeler_12.0", true, "Sample_Modeler", "./Sample_Modeler", false);
    /**
     * The _ALT entries copy VP_BIN, VP_APP_BIN and VP_DOT_BIN argument for argument except the
     * first, which is all that tells each pair apart.
     */
    public static final LauncherEntry VP_BIN_ALT = new LauncherEntry("5", "Sample Modeler 12.0", true, "Sample Modeler", "bin/Sample Modeler", false);
    public static final LauncherEntry VP_APP_BIN_ALT = new LauncherEntry("797", "Sample Modeler 12.0", true, "Sample Modeler", "Application/bin/Sample Modeler", false);
    public static final LauncherEntry VP_DOT_BIN_ALT = new LauncherEntry("930", "Sample Modeler 12.0", true, "Sample Modeler", "./Sample Modeler", false);

    /**
     * For the _ec, _nb and _ij integrations, the _LAUNCHER entries have a null second argument
     * while the _PLUGIN entries with the same paths carry a name. The _vs integration has only a
     * _LAUNCHER pair.
     */
    public static final LauncherEntry ECLIPSE_LAUNCHER = new LauncherEntry("17", null, false, "run_vp_integration_ec", "launcher/run_vp_integration_ec", false);
    public static final LauncherEntry ECLIPSE_APP_LAUNCHER = new LauncherEntry("798", null, false, "run_vp_integration_ec", "Application/launcher/run_vp_integration_ec", false);
    public static final LauncherEntry ECLIPSE_PLUGIN = new LauncherEntry("18", "Sample_Modeler_for_Eclipse_12.0", true, "run_vp_integration_ec", "launcher/run_vp_integration_ec", false);
    public static final LauncherEntry ECLIPSE_APP_PLUGIN = new LauncherEntry("799", "Sample_Modeler_for_Eclipse_12.0", true, "run_vp_integration_ec", "Application/launcher/run_vp_integration_ec", false);
    public static final LauncherEntry NETBEANS_LAUNCHER = new LauncherEntry("19", null, false, "run_vp_integration_nb", "launcher/run_vp_integration_nb", false);
    public static final LauncherEntry NETBEANS_APP_LAUNCHER = new LauncherEntry("801", null, false, "run_vp_integration_nb", "Application/launcher/run_vp_integration_nb", false);
    public static final LauncherEntry NETBEANS_PLUGIN = new LauncherEntry("20", "Sample_Modeler_for_NetBeans_12.0", true, "run_vp_integration_nb", "launcher/run_vp_integration_nb", false);
    public static final LauncherEntry NETBEANS_APP_PLUGIN = new LauncherEntry("802", "Sample_Modeler_for_NetBeans_12.0", true, "run_vp_integration_nb", "Application/launcher/run_vp_integration_nb", false);
    /**
     * The _PLUGIN_NAMED entries differ from the _PLUGIN ones in the first argument and in a second
     * argument written with spaces instead of underscores.
     */
    public static final LauncherEntry NETBEANS_PLUGIN_NAMED = new LauncherEntry("25", "Sample Modeler for NetBeans 12.0", true, "run_vp_integration_nb", "launcher/run_vp_integration_nb", false);
    public static final LauncherEntry NETBEANS_APP_PLUGIN_NAMED = new LauncherEntry("803", "Sample Modeler for NetBeans 12.0", true, "run_vp_integration_nb", "Application/launcher/run_vp_integration_nb", false);
    public static final LauncherEntry INTELLIJ_LAUNCHER = new LauncherEntry("21", null, false, "run_vp_integration_ij", "launcher/run_vp_integration_ij", false);
    public static final LauncherEntry INTELLIJ_APP_LAUNCHER = new LauncherEntry("804", null, false, "run_vp_integration_ij", "Application/launcher/run_vp_integration_ij", false);
    public static final LauncherEntry INTELLIJ_PLUGIN = new LauncherEntry("22", "Sample_Modeler_for_IntelliJ_12.0", true, "run_vp_integration_ij", "launcher/run_vp_integration_ij", false);
    public static final LauncherEntry INTELLIJ_APP_PLUGIN = new LauncherEntry("805", "Sample_Modeler_for_IntelliJ_12.0", true, "run_vp_integration_ij", "Application/launcher/run_vp_integration_ij", false);
    public static final LauncherEntry INTELLIJ_PLUGIN_NAMED = new LauncherEntry("26", "Sample Modeler for IntelliJ 12.0", true, "run_vp_integration_ij", "launcher/run_vp_integration_ij", false);
    public static final LauncherEntry INTELLIJ_APP_PLUGIN_NAMED = new LauncherEntry("806", "Sample Modeler for IntelliJ 12.0", true, "run_vp_integration_ij", "Application/launcher/run_vp_integration_ij", false);
    public static final LauncherEntry VS_LAUNCHER = new LauncherEntry("23", null, false, "run_vp_integration_vs", "launcher/run_vp_integration_vs", false);
    public static final LauncherEntry VS_APP_LAUNCHER = new LauncherEntry("807", null, false, "run_vp_integration_vs", "Application/launcher/run_vp_integration_vs", false);
    /**
     * Uninstall entries point into uninstaller/ rather than launcher/, and every one has a null
     * second argument.
     */
    public static final LauncherEntry UNINSTALL_EC_LAUNCHER = new LauncherEntry("30", null, false, "uninstall_ec_integration", "uninstaller/uninstall_ec_integration", false);
    public static final LauncherEntry UNINSTALL_EC_APP_LAUNCHER = new LauncherEntry("808", null, false, "uninstall_ec_integration", "Application/uninstaller/uninstall_ec_integration", false);
    public static final LauncherEntry UNINSTALL_NB_LAUNCHER = new LauncherEntry("31", null, false, "uninstall_nb_integration", "uninstaller/uninstall_nb_integration", false);
    public static final LauncherEntry UNINSTALL_NB_APP_LAUNCHER = new LauncherEntry("809", null, false, "uninstall_nb_integration", "Application/uninstaller/uninstall_nb_integration", false);
    public static final LauncherEntry UNINSTALL_IJ_LAUNCHER = new LauncherEntry("32", null, false, "uninstall_ij_integration", "uninstaller/uninstall_ij_integration", false);
    public static final LauncherEntry UNINSTALL_IJ_APP_LAUNCHER = new LauncherEntry("810", null, false, "uninstall_ij_integration", "Application/uninstaller/uninstall_ij_integration", false);
    public static final LauncherEntry UNINSTALL_VS_LAUNCHER = new LauncherEntry("33", null, false, "uninstall_vs_integration", "uninstaller/uninstall_vs_integration", false);
    public static final LauncherEntry UNINSTALL_VS_APP_LAUNCHER = new LauncherEntry("811", null, false, "uninstall_vs_integration", "Application/uninstaller/uninstall_vs_integration", false);

    /**
     * Like UNINSTALLER, UPDATER carries a second argument under Tools/, while UPDATER_UNDERSCORE
     * and UPDATER_NAMED use a flat name.
     */
    public static final LauncherEntry UPDATER = new LauncherEntry("50", "Tools/Update Sample Modeler 12.0", true, "Sample Modeler Update", "bin/Sample Modeler Update", false);
    public static final LauncherEntry UPDATER_APP = new LauncherEntry("812", "Tools/Update Sample Modeler 12.0", true, "Sample Modeler Update", "Application/bin/Sample Modeler Update", false);
    public static final LauncherEntry UPDATER_UNDERSCORE = new LauncherEntry("51", "Sample_Modeler_Update_12.0", true, "Sample_Modeler_Update", "bin/Sample_Modeler_Update", false);
    public static final LauncherEntry UPDATER_UNDERSCORE_APP = new LauncherEntry("813", "Sample_Modeler_Update_12.0", true, "Sample_Modeler_Update", "Application/bin/Sample_Modeler_Update", false);
    /**
     * Same fourth argument and path as UPDATER, differing only in the first and second arguments.
     */
    public static final LauncherEntry UPDATER_NAMED = new LauncherEntry("52", "Sample Modeler Update 12.0", true, "Sample Modeler Update", "bin/Sample Modeler Update", false);
    public static final LauncherEntry UPDATER_NAMED_APP = new LauncherEntry("814", "Sample Modeler Update 12.0", true, "Sample Modeler Update", "Application/bin/Sample Modeler Update", false);
    /**
     * The synchronizer entries live under updatesynchronizer/ and, like the uninstall entries,
     * have null second arguments.
     */
    public static final LauncherEntry UPDATE_SYNC_CONFIG = new LauncherEntry("415", null, false, "UpdateSynchronizerConfiguration", "updatesynchronizer/UpdateSynchronizerConfiguration", false);
    public static final LauncherEntry UPDATE_SYNC_CONFIG_APP = new LauncherEntry("815", null, false, "UpdateSynchronizerConfiguration", "Application/updatesynchronizer/UpdateSynchronizerConfiguration", false);
    public static final LauncherEntry UPDATE_SYNC = new LauncherEntry("417", null, false, "UpdateSynchronizer", "updatesynchronizer/UpdateSynchronizer", false);
    public static final LauncherEntry UPDATE_SYNC_APP = new LauncherEntry("816", null, false, "UpdateSynchronizer", "Application/updatesynchronizer/UpdateSynchronizer", false);

    /**
     * Shares its fourth argument and path with PRODUCT_SELECTOR_NAMED; only the _NAMED entry
     * carries a second argument.
     */
    public static final LauncherEntry PRODUCT_SELECTOR_LAUNCHER = new LauncherEntry("450", null, false, "Sample Modeler Product Selector", "bin/Sample Modeler Product Selector", false);
    public static final LauncherEntry PRODUCT_SELECTOR_APP_LAUNCHER = new LauncherEntry("817", null, false, "Sample Modeler Product Selector", "Application/bin/Sample Modeler Product Selector", false);
    public static final LauncherEntry PRODUCT_SELECTOR_UNDERSCORE = new LauncherEntry("451", "Sample_Modeler_Product_Selector_12.0", true, "Sample_Modeler_Product_Selector", "bin/Sample_Modeler_Product_Selector", false);
    public static final LauncherEntry PRODUCT_SELECTOR_UNDERSCORE_APP = new LauncherEntry("818", "Sample_Modeler_Product_Selector_12.0", true, "Sample_Modeler_Product_Selector", "Application/bin/Sample_Modeler_Product_Selector", false);
    public static final LauncherEntry PRODUCT_SELECTOR_NAMED = new LauncherEntry("421", "Sample Modeler Product Selector 12.0", true, "Sample Modeler Product Selector", "bin/Sample Modeler Product Selector", false);
    public static final LauncherEntry PRODUCT_SELECTOR_NAMED_APP = new LauncherEntry("819", "Sample Modeler Product Selector 12.0", true, "Sample Modeler Product Selector", "Application/bin/Sample Modeler Product Selector", false);
    /**
     * Every shape-editor entry has a null second argument. The _NAMED pair repeats
     * SHAPE_EDITOR_LAUNCHER and its _APP partner except for the first argument.
     */
    public static final LauncherEntry SHAPE_EDITOR_LAUNCHER = new LauncherEntry("458", null, false, "Sample Modeler Shape Editor", "bin/Sample Modeler Shape Editor", false);
    public static final LauncherEntry SHAPE_EDITOR_APP_LAUNCHER = new LauncherEntry("820", null, false, "Sample Modeler Shape Editor", "Application/bin/Sample Modeler Shape Editor", false);
    public static final LauncherEntry SHAPE_EDITOR_UNDERSCORE = new LauncherEntry("459", null, false, "Sample_Modeler_Shape_Editor", "bin/Sample_Modeler_Shape_Editor", false);
    public static final LauncherEntry SHAPE_EDITOR_UNDERSCORE_APP = new LauncherEntry("821", null, false, "Sample_Modeler_Shape_Editor", "Application/bin/Sample_Modeler_Shape_Editor", false);
    public static final LauncherEntry SHAPE_EDITOR_NAMED = new LauncherEntry("423", null, false, "Sample Modeler Shape Editor", "bin/Sample Modeler Shape Editor", false);
    public static final LauncherEntry SHAPE_EDITOR_NAMED_APP = new LauncherEntry("822", null, false, "Sample Modeler Shape Editor", "Application/bin/Sample Modeler Shape Editor", false);

    /**
     * Lists every LauncherEntry constant declared above, in declaration order; an entry declared
     * but not added here is never returned by getLaunchers.
     */
    public static final LauncherEntry[] LAUNCHERS = new LauncherEntry[]{
        UNINSTALLER,
        VP_BIN,
        VP_APP_BIN,
        VP_DOT_BIN,
        VP_UNDERSCORE_BIN,
        VP_UNDERSCORE_APP_BIN,
        VP_UNDERSCORE_DOT_BIN,
        VP_BIN_ALT,
        VP_APP_BIN_ALT,
        VP_DOT_BIN_ALT,
        ECLIPSE_LAUNCHER,
        ECLIPSE_APP_LAUNCHER,
        ECLIPSE_PLUGIN,
        ECLIPSE_APP_PLUGIN,
        NETBEANS_LAUNCHER,
        NETBEANS_APP_LAUNCHER,
        NETBEANS_PLUGIN,
        NETBEANS_APP_PLUGIN,
        NETBEANS_PLUGIN_NAMED,
        NETBEANS_APP_PLUGIN_NAMED,
        INTELLIJ_LAUNCHER,
        INTELLIJ_APP_LAUNCHER,
        INTELLIJ_PLUGIN,
        INTELLIJ_APP_PLUGIN,
        INTELLIJ_PLUGIN_NAMED,
        INTELLIJ_APP_PLUGIN_NAMED,
        VS_LAUNCHER,
        VS_APP_LAUNCHER,
        UNINSTALL_EC_LAUNCHER,
        UNINSTALL_EC_APP_LAUNCHER,
        UNINSTALL_NB_LAUNCHER,
        UNINSTALL_NB_APP_LAUNCHER,
        UNINSTALL_IJ_LAUNCHER,
        UNINSTALL_IJ_APP_LAUNCHER,
        UNINSTALL_VS_LAUNCHER,
        UNINSTALL_VS_APP_LAUNCHER,
        UPDATER,
        UPDATER_APP,
        UPDATER_UNDERSCORE,
        UPDATER_UNDERSCORE_APP,
        UPDATER_NAMED,
        UPDATER_NAMED_APP,
        UPDATE_SYNC_CONFIG,
        UPDATE_SYNC_CONFIG_APP,
        UPDATE_SYNC,
        UPDATE_SYNC_APP,
        PRODUCT_SELECTOR_LAUNCHER,
        PRODUCT_SELECTOR_APP_LAUNCHER,
        PRODUCT_SELECTOR_UNDERSCORE,
        PRODUCT_SELECTOR_UNDERSCORE_APP,
        PRODUCT_SELECTOR_NAMED,
        PRODUCT_SELECTOR_NAMED_APP,
        SHAPE_EDITOR_LAUNCHER,
        SHAPE_EDITOR_APP_LAUNCHER,
        SHAPE_EDITOR_UNDERSCORE,
        SHAPE_EDITOR_UNDERSCORE_APP,
        SHAPE_EDITOR_NAMED,
        SHAPE_EDITOR_NAMED_APP
    };

    /**
     * Returns the shared static array itself, not a copy, so a caller that assigns into it changes
     * what every later caller sees.
     */
    public ProductProperty[] getProperties() {
        return PRODUCTS;
    }

    /**
     * The LAUNCHERS array is handed out directly, with the same sharing as getProperties.
     */
    public LauncherEntry[] getLaunchers() {
        return LAUNCHERS;
    }

    /**
     * Final, so no subclass can change it. The text is its own literal rather than a read of
     * SYS_FULL_NAME, so updating one leaves the other unchanged.
     */
    public final String getFullName() {
        return "Sample Modeler 12.0";
    }

}
