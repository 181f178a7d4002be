package app.update;

/**
 * Fixed settings of BP-VA for Workflowmatic: one updater and launcher entry per layout
 * (the _APP slot serves the underscore layout, _ALT the alternate one) and the uninstaller.
 */
public class BpvawfProduct implements ProductSettings {

    public static final ProductProperty PRODUCT_NAME = new ProductProperty("PRODUCT_NAME", "BP-VA for Workflowmatic");

    public static final ProductProperty[] PROPERTIES = new ProductProperty[]{
        PRODUCT_NAME,
        new ProductProperty("PRODUCT_NAME_NO_SPACE", "BP-VA_for_Workflowmatic"),
        new ProductProperty("PRODUCT_VERSION", "12.0"),
        new ProductProperty("sys.version", "12.0"),
        new ProductProperty("sys.fullName", "BP-VA for Workflowmatic 12.0")};

    public static final LauncherEntry UPDATE = new LauncherEntry("50", "Tools/Update BP-VA for Workflowmatic 12.0", true, "BP-VA for Workflowmatic Update", "bin/BP-VA for Workflowmatic Update", false);
    public static final LauncherEntry UPDATE_APP = new LauncherEntry("51", "BP-VA_for_Workflowmatic_Update_12.0", true, "BP-VA_for_Workflowmatic_Update", "bin/BP-VA_for_Workflowmatic_Update", false);
    public static final LauncherEntry UPDATE_ALT = new LauncherEntry("52", "BP-VA for Workflowmatic Update 12.0", true, "BP-VA for Workflowmatic Update", "bin/BP-VA for Workflowmatic Update", false);
    public static final LauncherEntry UNINSTALL = new LauncherEntry("uninstaller", "Tools/Uninstall BP-VA for Workflowmatic 12.0", true, "uninstall", "uninstaller/uninstall", false);
    public static final LauncherEntry LAUNCHER = new LauncherEntry("3", "BP-VA for Workflowmatic 12.0", true, "BP-VA for Workflowmatic", "bin/BP-VA for Workflowmatic", false);
    public static final LauncherEntry LAUNCHER_APP = new LauncherEntry("4", "BP-VA_for_Workflowmatic_12.0", true, "BP-VA_for_Workflowmatic", "bin/BP-VA_for_Workflowmatic", false);
    public static final LauncherEntry LAUNCHER_ALT = new LauncherEntry("5", "BP-VA for Workflowmatic 12.0", true, "BP-VA for Workflowmatic", "bin/BP-VA for Workflowmatic", false);

    public static final LauncherEntry[] LAUNCHERS = new LauncherEntry[]{
        UPDATE,
        UPDATE_APP,
        UPDATE_ALT,
        UNINSTALL,
        LAUNCHER,
        LAUNCHER_APP,
        LAUNCHER_ALT};

    public ProductProperty[] getProperties() {
        return PROPERTIES;
    }

    public LauncherEntry[] getLaunchers() {
        return LAUNCHERS;
    }

    public final String getFullName() {
        return "BP-VA for Workflowmatic 12.0";
    }
}
