package app.update;

/**
 * Fixed settings of the viewer edition, laid out like ProductInfo: the updater, uninstaller and
 * viewer launchers under the same launcher ids, one entry per layout.
 */
public class ProductInfo2 implements ProductSettings {

    public static final ProductProperty PRODUCT_NAME = new ProductProperty("PRODUCT_NAME", "Model Studio VE");

    public static final ProductProperty[] PROPERTIES = new ProductProperty[]{
        PRODUCT_NAME,
        new ProductProperty("PRODUCT_NAME_NO_SPACE", "Model_Studio_VE"),
        new ProductProperty("PRODUCT_VERSION", "12.0"),
        new ProductProperty("sys.version", "12.0"),
        new ProductProperty("sys.fullName", "Model Studio VE 12.0")};

    public static final LauncherEntry UNINSTALLER = new LauncherEntry("uninstaller", "Tools/Uninstall Model Studio VE 12.0", true, "uninstall", "uninstaller/uninstall", false);
    public static final LauncherEntry VIEWER_BIN = new LauncherEntry("3", "Model Studio 12.0", true, "Model Studio", "bin/Model Studio", false);
    public static final LauncherEntry VIEWER_APP_BIN = new LauncherEntry("795", "Model Studio 12.0", true, "Model Studio", "Application/bin/Model Studio", false);
    public static final LauncherEntry VIEWER_DOT_BIN = new LauncherEntry("924", "Model Studio 12.0", true, "Model Studio", "./Model Studio", false);
    public static final LauncherEntry VIEWER_UNDERSCORE_BIN = new LauncherEntry("4", "Model_Studio_12.0", true, "Model_Studio", "bin/Model_Studio", false);
    public static final LauncherEntry VIEWER_UNDERSCORE_APP_BIN = new LauncherEntry("796", "Model_Studio_12.0", true, "Model_Studio", "Application/bin/Model_Studio", false);
    public static final LauncherEntry VIEWER_UNDERSCORE_DOT_BIN = new LauncherEntry("929", "Model_Studio_12.0", true, "Model_Studio", "./Model_Studio", false);
    public static final LauncherEntry VIEWER_BIN_ALT = new LauncherEntry("5", "Model Studio 12.0", true, "Model Studio", "bin/Model Studio", false);
    public static final LauncherEntry VIEWER_APP_BIN_ALT = new LauncherEntry("797", "Model Studio 12.0", true, "Model Studio", "Application/bin/Model Studio", false);
    public static final LauncherEntry VIEWER_DOT_BIN_ALT = new LauncherEntry("930", "Model Studio 12.0", true, "Model Studio", "./Model Studio", false);
    public static final LauncherEntry UPDATE_BIN = new LauncherEntry("50", "Tools/Update Model Studio VE 12.0", true, "Model Studio Update", "bin/Model Studio Update", false);
    public static final LauncherEntry UPDATE_APP_BIN = new LauncherEntry("812", "Tools/Update Model Studio VE 12.0", true, "Model Studio Update", "Application/bin/Model Studio Update", false);
    public static final LauncherEntry UPDATE_UNDERSCORE_BIN = new LauncherEntry("51", "Model_Studio_Update_12.0", true, "Model_Studio_Update", "bin/Model_Studio_Update", false);
    public static final LauncherEntry UPDATE_UNDERSCORE_APP_BIN = new LauncherEntry("813", "Model_Studio_Update_12.0", true, "Model_Studio_Update", "Application/bin/Model_Studio_Update", false);
    public static final LauncherEntry UPDATE_VP_BIN = new LauncherEntry("52", "Model Studio Update 12.0", true, "Model Studio Update", "bin/Model Studio Update", false);
    public static final LauncherEntry UPDATE_VP_APP_BIN = new LauncherEntry("814", "Model Studio Update 12.0", true, "Model Studio Update", "Application/bin/Model Studio Update", false);

    public static final LauncherEntry[] LAUNCHERS = new LauncherEntry[]{
        UNINSTALLER,
        VIEWER_BIN,
        VIEWER_APP_BIN,
        VIEWER_DOT_BIN,
        VIEWER_UNDERSCORE_BIN,
        VIEWER_UNDERSCORE_APP_BIN,
        VIEWER_UNDERSCORE_DOT_BIN,
        VIEWER_BIN_ALT,
        VIEWER_APP_BIN_ALT,
        VIEWER_DOT_BIN_ALT,
        UPDATE_BIN,
        UPDATE_APP_BIN,
        UPDATE_UNDERSCORE_BIN,
        UPDATE_UNDERSCORE_APP_BIN,
        UPDATE_VP_BIN,
        UPDATE_VP_APP_BIN};

    public ProductProperty[] getProperties() {
        return PROPERTIES;
    }

    public LauncherEntry[] getLaunchers() {
        return LAUNCHERS;
    }

    public final String getFullName() {
        return "Model Studio VE 12.0";
    }
}
