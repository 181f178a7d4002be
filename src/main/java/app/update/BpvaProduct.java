package app.update;

/**
 * Fixed settings of the BP-VA product line (Logizian): one updater, launcher and selector
 * entry per layout (the _APP slot serves the underscore layout, _ALT the alternate one) and the
 * uninstaller.
 */
public class BpvaProduct implements ProductSettings {

    public static final ProductProperty PRODUCT_NAME = new ProductProperty("PRODUCT_NAME", "Logizian");

    public static final ProductProperty[] PROPERTIES = new ProductProperty[]{
        PRODUCT_NAME,
        new ProductProperty("PRODUCT_NAME_NO_SPACE", "Logizian"),
        new ProductProperty("PRODUCT_VERSION", "12.0"),
        new ProductProperty("sys.version", "12.0"),
        new ProductProperty("sys.fullName", "Logizian 12.0")};

    public static final LauncherEntry UPDATE = new LauncherEntry("50", "Tools/Update Logizian 12.0", true, "Logizian Update", "bin/Logizian Update", false);
    public static final LauncherEntry UPDATE_APP = new LauncherEntry("51", "Logizian_Update_12.0", true, "Logizian_Update", "bin/Logizian_Update", false);
    public static final LauncherEntry UPDATE_ALT = new LauncherEntry("52", "Logizian Update 12.0", true, "Logizian Update", "bin/Logizian Update", false);
    public static final LauncherEntry UNINSTALL = new LauncherEntry("uninstaller", "Tools/Uninstall Logizian 12.0", true, "uninstall", "uninstaller/uninstall", false);
    public static final LauncherEntry LAUNCHER = new LauncherEntry("3", "Logizian 12.0", true, "Logizian", "bin/Logizian", false);
    public static final LauncherEntry LAUNCHER_APP = new LauncherEntry("4", "Logizian_12.0", true, "Logizian", "bin/Logizian", false);
    public static final LauncherEntry LAUNCHER_ALT = new LauncherEntry("5", "Logizian 12.0", true, "Logizian", "bin/Logizian", false);
    public static final LauncherEntry PRODUCT_SELECTOR = new LauncherEntry("451", "Logizian_Product_Selector_12.0", true, "Logizian_Product_Selector", "bin/Logizian_Product_Selector", false);
    public static final LauncherEntry PRODUCT_SELECTOR_ALT = new LauncherEntry("421", "Logizian Product Selector 12.0", true, "Logizian Product Selector", "bin/Logizian Product Selector", false);

    public static final LauncherEntry[] LAUNCHERS = new LauncherEntry[]{
        UPDATE,
        UPDATE_APP,
        UPDATE_ALT,
        UNINSTALL,
        LAUNCHER,
        LAUNCHER_APP,
        LAUNCHER_ALT,
        PRODUCT_SELECTOR,
        PRODUCT_SELECTOR_ALT};

    public ProductProperty[] getProperties() {
        return PROPERTIES;
    }

    public LauncherEntry[] getLaunchers() {
        return LAUNCHERS;
    }

    public final String getFullName() {
        return "Logizian 12.0";
    }
}
