package app.update;

/**
 * Fixed settings of the AG product: one updater, launcher and selector entry per layout
 * (the _APP slot serves the underscore layout, _ALT the alternate one) and the uninstaller.
 */
public class AgProduct implements ProductSettings {

    public static final ProductProperty PRODUCT_NAME = new ProductProperty("PRODUCT_NAME", "Agilian");

    public static final ProductProperty[] PROPERTIES = new ProductProperty[]{
        PRODUCT_NAME,
        new ProductProperty("PRODUCT_NAME_NO_SPACE", "Agilian"),
        new ProductProperty("PRODUCT_VERSION", "12.0"),
        new ProductProperty("sys.version", "12.0"),
        new ProductProperty("sys.fullName", "Agilian 12.0")};

    public static final LauncherEntry UPDATE = new LauncherEntry("50", "Tools/Update Agilian 12.0", true, "AG Update", "bin/AG Update", false);
    public static final LauncherEntry UPDATE_APP = new LauncherEntry("51", "AG_Update_12.0", true, "AG_Update", "bin/AG_Update", false);
    public static final LauncherEntry UPDATE_ALT = new LauncherEntry("52", "AG Update 12.0", true, "AG Update", "bin/AG Update", false);
    public static final LauncherEntry UNINSTALL = new LauncherEntry("uninstaller", "Tools/Uninstall Agilian 12.0", true, "uninstall", "uninstaller/uninstall", false);
    public static final LauncherEntry LAUNCHER = new LauncherEntry("3", "Agilian 12.0", true, "Agilian", "bin/Agilian", false);
    public static final LauncherEntry LAUNCHER_APP = new LauncherEntry("4", "Agilian_12.0", true, "Agilian", "bin/Agilian", false);
    public static final LauncherEntry LAUNCHER_ALT = new LauncherEntry("5", "Agilian 12.0", true, "Agilian", "bin/Agilian", false);
    public static final LauncherEntry PRODUCT_SELECTOR = new LauncherEntry("451", "AG_Product_Selector_12.0", true, "AG_Product_Selector", "bin/AG_Product_Selector", false);
    public static final LauncherEntry PRODUCT_SELECTOR_ALT = new LauncherEntry("421", "AG Product Selector 12.0", true, "AG Product Selector", "bin/AG Product Selector", false);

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
        return "Agilian 12.0";
    }
}
