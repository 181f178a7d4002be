/*
 * Holds the product's fixed naming and version data as two static tables, name-value properties
 * and launcher entries, each listing its constants in declaration order. Nothing is computed:
 * every name, path and version is a literal, and the version text recurs inside many of them. The
 * instance methods hand out the static arrays themselves, so all instances and callers share them.
 */
package app.update;

public class ProductInfo implements ProductSettings{

	/**
	 * Each property pairs a key with a literal value; the key matches the field name except for
	 * SYS_VERSION and SYS_FULL_NAME, whose keys use a dotted lowercase form.
	 */
	public static final ProductProperty PRODUCT_NAME = new ProductProperty("PRODUCT_NAME","Model Studio CE");
	/**
	 * Each _NO_SPACE value is its spaced partner with every space replaced by an underscore; edit
	 * the two together to keep that.
	 */
	public static final ProductProperty PRODUCT_NAME_NO_SPACE = new ProductProperty("PRODUCT_NAME_NO_SPACE","Model_Studio_CE");
	/**
	 * This version literal also appears in VPUML_VERSION, SYS_VERSION, SYS_FULL_NAME, getFullName
	 * and many launcher arguments; none is derived from another, so a version change means editing
	 * each of them.
	 */
	public static final ProductProperty PRODUCT_VERSION = new ProductProperty("PRODUCT_VERSION","12.0");
	public static final ProductProperty BRAND_NAME = new ProductProperty("BRAND_NAME","Model Studio");
	public static final ProductProperty BRAND_NAME_NO_SPACE = new ProductProperty("BRAND_NAME_NO_SPACE","Model_Studio");
	/**
	 * This value equals the fourth constructor argument of UPDATER, UPDATER_APP, UPDATER_ALT and
	 * UPDATER_APP_ALT.
	 */
	public static final ProductProperty RUN_PRODUCT_UPDATE = new ProductProperty("RUN_PRODUCT_UPDATE","Model Studio Update");
	public static final ProductProperty RUN_PRODUCT_UPDATE_NO_SPACE = new ProductProperty("RUN_PRODUCT_UPDATE_NO_SPACE","Model_Studio_Update");
	public static final ProductProperty RUN_VPUML = new ProductProperty("RUN_VPUML","Model Studio");
	public static final ProductProperty RUN_VPUML_NO_SPACE = new ProductProperty("RUN_VPUML_NO_SPACE","Model_Studio");
	/**
	 * The four RUN_VPUML_ values equal the fourth argument of the matching _LAUNCHER entries
	 * below, and the four UNINSTALL_ values that of the matching _UNINSTALLER entries.
	 */
	public static final ProductProperty RUN_VPUML_EC = new ProductProperty("RUN_VPUML_EC","run_vp_integration_ec");
	public static final ProductProperty RUN_VPUML_NB = new ProductProperty("RUN_VPUML_NB","run_vp_integration_nb");
	public static final ProductProperty RUN_VPUML_IJ = new ProductProperty("RUN_VPUML_IJ","run_vp_integration_ij");
	public static final ProductProperty RUN_VPUML_VS = new ProductProperty("RUN_VPUML_VS","run_vp_integration_vs");
	public static final ProductProperty UNINSTALL_EC = new ProductProperty("UNINSTALL_EC","uninstall_ec_integration");
	public static final ProductProperty UNINSTALL_IJ = new ProductProperty("UNINSTALL_IJ","uninstall_ij_integration");
	public static final ProductProperty UNINSTALL_NB = new ProductProperty("UNINSTALL_NB","uninstall_nb_integration");
	public static final ProductProperty UNINSTALL_VS = new ProductProperty("UNINSTALL_VS","uninstall_vs_integration");
	public static final ProductProperty PRODUCT_SELECTOR = new ProductProperty("PRODUCT_SELECTOR","Model Studio Product Selector");
	public static final ProductProperty PRODUCT_SELECTOR_NO_SPACE = new ProductProperty("PRODUCT_SELECTOR_NO_SPACE","Model_Studio_Product_Selector");
	/**
	 * This value is shorter than the fourth argument of the SHAPE_EDITOR_ launcher entries; the
	 * two are separate literals.
	 */
	public static final ProductProperty SHAPE_EDITOR = new ProductProperty("SHAPE_EDITOR","Shape Editor");
	public static final ProductProperty SHAPE_EDITOR_NO_SPACE = new ProductProperty("SHAPE_EDITOR_NO_SPACE","Shape_Editor");
	public static final ProductProperty COMPANY = new ProductProperty("COMPANY","Model Studio Corp.");
	public static final ProductProperty COM_URL = new ProductProperty("COM_URL","http://www.modelstudio.example");
	public static final ProductProperty VPUML_VERSION = new ProductProperty("VPUML_VERSION","12.0");
	public static final ProductProperty SYS_VERSION = new ProductProperty("sys.version","12.0");
	public static final ProductProperty SYS_FULL_NAME = new ProductProperty("sys.fullName","Model Studio CE 12.0");
	
	/**
	 * Lists all 26 properties once, in declaration order; a property added above must also be
	 * added here, or getProperties will not return it.
	 */
	public static final ProductProperty[] PROPERTIES = new ProductProperty[]{
		PRODUCT_NAME
		,PRODUCT_NAME_NO_SPACE
		,PRODUCT_VERSION
		,BRAND_NAME
		,BRAND_NAME_NO_SPACE
		,RUN_PRODUCT_UPDATE
		,RUN_PRODUCT_UPDATE_NO_SPACE
		,RUN_VPUML
		,RUN_VPUML_NO_SPACE
		,RUN_VPUML_EC
		,RUN_VPUML_NB
		,RUN_VPUML_IJ
		,RUN_VPUML_VS
		,UNINSTALL_EC
		,UNINSTALL_IJ
		,UNINSTALL_NB
		,UNINSTALL_VS
		,PRODUCT_SELECTOR
		,PRODUCT_SELECTOR_NO_SPACE
		,SHAPE_EDITOR
		,SHAPE_EDITOR_NO_SPACE
		,COMPANY
		,COM_URL
		,VPUML_VERSION
		,SYS_VERSION
		,SYS_FULL_NAME
	};

	/**
	 * Returns a literal equal to SYS_FULL_NAME's value instead of reading that constant, so the
	 * two must be edited together; final stops subclasses from overriding it.
	 */
	public final String getFullName() {
		return "Model Studio CE 12.0";
	}


	/**
	 * Across all entries the constructor arguments follow fixed patterns: the first is a numeric
	 * string, the third is true exactly when the second is non-null, the fifth is a relative path
	 * ending in the fourth, and the sixth is false.
	 */
	public static final LauncherEntry UNINSTALLER = new LauncherEntry("uninstaller","Tools/Uninstall Model Studio CE 12.0",true,"uninstall","uninstaller/uninstall",false);
	/**
	 * The three VP_ _SPACED entries share their other arguments and differ in path: under bin,
	 * under Application/bin, and at the root.
	 */
	public static final LauncherEntry VP_BIN_SPACED = new LauncherEntry("3","Model Studio 12.0",true,"Model Studio","bin/Model Studio",false);
	/**
	 * Each _APP entry copies its base entry except for its own id and the Application/ prefix on
	 * the path.
	 */
	public static final LauncherEntry VP_APP_BIN_SPACED = new LauncherEntry("795","Model Studio 12.0",true,"Model Studio","Application/bin/Model Studio",false);
	public static final LauncherEntry VP_ROOT_SPACED = new LauncherEntry("924","Model Studio 12.0",true,"Model Studio","./Model Studio",false);
	/**
	 * The _UNDERSCORED entries repeat the spaced ones with underscores in the second, fourth and
	 * fifth arguments, and their own ids.
	 */
	public static final LauncherEntry VP_BIN_UNDERSCORED = new LauncherEntry("4","Model_Studio_12.0",true,"Model_Studio","bin/Model_Studio",false);
	public static final LauncherEntry VP_APP_BIN_UNDERSCORED = new LauncherEntry("796","Model_Studio_12.0",true,"Model_Studio","Application/bin/Model_Studio",false);
	public static final LauncherEntry VP_ROOT_UNDERSCORED = new LauncherEntry("929","Model_Studio_12.0",true,"Model_Studio","./Model_Studio",false);
	/**
	 * The three VP_ _SPACED_ALT entries match their VP_ _SPACED counterparts in every argument but
	 * the id.
	 */
	public static final LauncherEntry VP_BIN_SPACED_ALT = new LauncherEntry("5","Model Studio 12.0",true,"Model Studio","bin/Model Studio",false);
	public static final LauncherEntry VP_APP_BIN_SPACED_ALT = new LauncherEntry("797","Model Studio 12.0",true,"Model Studio","Application/bin/Model Studio",false);
	public static final LauncherEntry VP_ROOT_SPACED_ALT = new LauncherEntry("930","Model Studio 12.0",true,"Model Studio","./Model Studio",false);
	/**
	 * The EC, NB and IJ launchers each come as a plain entry with a null second argument and a
	 * _DESKTOP entry with a non-null one, both pointing to the same path.
	 */
	public static final LauncherEntry EC_LAUNCHER = new LauncherEntry("17",null,false,"run_vp_integration_ec","launcher/run_vp_integration_ec",false);
	public static final LauncherEntry EC_LAUNCHER_APP = new LauncherEntry("798",null,false,"run_vp_integration_ec","Application/launcher/run_vp_integration_ec",false);
	public static final LauncherEntry EC_LAUNCHER_DESKTOP = new LauncherEntry("18","Model_Studio_for_Eclipse_12.0",true,"run_vp_integration_ec","launcher/run_vp_integration_ec",false);
	public static final LauncherEntry EC_LAUNCHER_APP_DESKTOP = new LauncherEntry("799","Model_Studio_for_Eclipse_12.0",true,"run_vp_integration_ec","Application/launcher/run_vp_integration_ec",false);
	public static final LauncherEntry NB_LAUNCHER = new LauncherEntry("19",null,false,"run_vp_integration_nb","launcher/run_vp_integration_nb",false);
	public static final LauncherEntry NB_LAUNCHER_APP = new LauncherEntry("801",null,false,"run_vp_integration_nb","Application/launcher/run_vp_integration_nb",false);
	public static final LauncherEntry NB_LAUNCHER_DESKTOP = new LauncherEntry("20","Model_Studio_for_NetBeans_12.0",true,"run_vp_integration_nb","launcher/run_vp_integration_nb",false);
	public static final LauncherEntry NB_LAUNCHER_APP_DESKTOP = new LauncherEntry("802","Model_Studio_for_NetBeans_12.0",true,"run_vp_integration_nb","Application/launcher/run_vp_integration_nb",false);
	/**
	 * The _DESKTOP_ALT entries differ from the _DESKTOP ones only in id and in using spaces
	 * instead of underscores in the second argument.
	 */
	public static final LauncherEntry NB_LAUNCHER_DESKTOP_ALT = new LauncherEntry("25","Model Studio for NetBeans 12.0",true,"run_vp_integration_nb","launcher/run_vp_integration_nb",false);
	public static final LauncherEntry NB_LAUNCHER_APP_DESKTOP_ALT = new LauncherEntry("803","Model Studio for NetBeans 12.0",true,"run_vp_integration_nb","Application/launcher/run_vp_integration_nb",false);
	public static final LauncherEntry IJ_LAUNCHER = new LauncherEntry("21",null,false,"run_vp_integration_ij","launcher/run_vp_integration_ij",false);
	public static final LauncherEntry IJ_LAUNCHER_APP = new LauncherEntry("804",null,false,"run_vp_integration_ij","Application/launcher/run_vp_integration_ij",false);
	public static final LauncherEntry IJ_LAUNCHER_DESKTOP = new LauncherEntry("22","Model_Studio_for_IntelliJ_12.0",true,"run_vp_integration_ij","launcher/run_vp_integration_ij",false);
	public static final LauncherEntry IJ_LAUNCHER_APP_DESKTOP = new LauncherEntry("805","Model_Studio_for_IntelliJ_12.0",true,"run_vp_integration_ij","Application/launcher/run_vp_integration_ij",false);
	public static final LauncherEntry IJ_LAUNCHER_DESKTOP_ALT = new LauncherEntry("26","Model Studio for IntelliJ 12.0",true,"run_vp_integration_ij","launcher/run_vp_integration_ij",false);
	public static final LauncherEntry IJ_LAUNCHER_APP_DESKTOP_ALT = new LauncherEntry("806","Model Studio for IntelliJ 12.0",true,"run_vp_integration_ij","Application/launcher/run_vp_integration_ij",false);
	/**
	 * VS has only this pair with a null second argument; there are no VS_ _DESKTOP entries.
	 */
	public static final LauncherEntry VS_LAUNCHER = new LauncherEntry("23",null,false,"run_vp_integration_vs","launcher/run_vp_integration_vs",false);
	public static final LauncherEntry VS_LAUNCHER_APP = new LauncherEntry("807",null,false,"run_vp_integration_vs","Application/launcher/run_vp_integration_vs",false);
	/**
	 * Uninstaller entries sit under uninstaller/ and, like the plain launchers, carry a null
	 * second argument.
	 */
	public static final LauncherEntry EC_UNINSTALLER = new LauncherEntry("30",null,false,"uninstall_ec_integration","uninstaller/uninstall_ec_integration",false);
	public static final LauncherEntry EC_UNINSTALLER_APP = new LauncherEntry("808",null,false,"uninstall_ec_integration","Application/uninstaller/uninstall_ec_integration",false);
	public static final LauncherEntry NB_UNINSTALLER = new LauncherEntry("31",null,false,"uninstall_nb_integration","uninstaller/uninstall_nb_integration",false);
	public static final LauncherEntry NB_UNINSTALLER_APP = new LauncherEntry("809",null,false,"uninstall_nb_integration","Application/uninstaller/uninstall_nb_integration",false);
	public static final LauncherEntry IJ_UNINSTALLER = new LauncherEntry("32",null,false,"uninstall_ij_integration","uninstaller/uninstall_ij_integration",false);
	public static final LauncherEntry IJ_UNINSTALLER_APP = new LauncherEntry("810",null,false,"uninstall_ij_integration","Application/uninstaller/uninstall_ij_integration",false);
	public static final LauncherEntry VS_UNINSTALLER = new LauncherEntry("33",null,false,"uninstall_vs_integration","uninstaller/uninstall_vs_integration",false);
	public static final LauncherEntry VS_UNINSTALLER_APP = new LauncherEntry("811",null,false,"uninstall_vs_integration","Application/uninstaller/uninstall_vs_integration",false);
	/**
	 * UPDATER and UPDATER_ALT point to the same path and differ only in id and second argument;
	 * UPDATER_UNDERSCORED uses the underscored name and path.
	 */
	public static final LauncherEntry UPDATER = new LauncherEntry("50","Tools/Update Model Studio CE 12.0",true,"Model Studio Update","bin/Model Studio Update",false);
	public static final LauncherEntry UPDATER_APP = new LauncherEntry("812","Tools/Update Model Studio CE 12.0",true,"Model Studio Update","Application/bin/Model Studio Update",false);
	public static final LauncherEntry UPDATER_UNDERSCORED = new LauncherEntry("51","Model_Studio_Update_12.0",true,"Model_Studio_Update","bin/Model_Studio_Update",false);
	public static final LauncherEntry UPDATER_APP_UNDERSCORED = new LauncherEntry("813","Model_Studio_Update_12.0",true,"Model_Studio_Update","Application/bin/Model_Studio_Update",false);
	public static final LauncherEntry UPDATER_ALT = new LauncherEntry("52","Model Studio Update 12.0",true,"Model Studio Update","bin/Model Studio Update",false);
	public static final LauncherEntry UPDATER_APP_ALT = new LauncherEntry("814","Model Studio Update 12.0",true,"Model Studio Update","Application/bin/Model Studio Update",false);
	/**
	 * Both synchronizer pairs live under updatesynchronizer/ and have a null second argument.
	 */
	public static final LauncherEntry SYNC_CONFIGURATION = new LauncherEntry("415",null,false,"UpdateSynchronizerConfiguration","updatesynchronizer/UpdateSynchronizerConfiguration",false);
	public static final LauncherEntry SYNC_CONFIGURATION_APP = new LauncherEntry("815",null,false,"UpdateSynchronizerConfiguration","Application/updatesynchronizer/UpdateSynchronizerConfiguration",false);
	public static final LauncherEntry SYNCHRONIZER = new LauncherEntry("417",null,false,"UpdateSynchronizer","updatesynchronizer/UpdateSynchronizer",false);
	public static final LauncherEntry SYNCHRONIZER_APP = new LauncherEntry("816",null,false,"UpdateSynchronizer","Application/updatesynchronizer/UpdateSynchronizer",false);
	/**
	 * PRODUCT_SELECTOR_LAUNCHER has a null second argument, while its _UNDERSCORED and _ALT
	 * variants carry non-null ones.
	 */
	public static final LauncherEntry PRODUCT_SELECTOR_LAUNCHER = new LauncherEntry("450",null,false,"Model Studio Product Selector","bin/Model Studio Product Selector",false);
	public static final LauncherEntry PRODUCT_SELECTOR_LAUNCHER_APP = new LauncherEntry("817",null,false,"Model Studio Product Selector","Application/bin/Model Studio Product Selector",false);
	public static final LauncherEntry PRODUCT_SELECTOR_UNDERSCORED = new LauncherEntry("451","Model_Studio_Product_Selector_12.0",true,"Model_Studio_Product_Selector","bin/Model_Studio_Product_Selector",false);
	public static final LauncherEntry PRODUCT_SELECTOR_APP_UNDERSCORED = new LauncherEntry("818","Model_Studio_Product_Selector_12.0",true,"Model_Studio_Product_Selector","Application/bin/Model_Studio_Product_Selector",false);
	public static final LauncherEntry PRODUCT_SELECTOR_ALT = new LauncherEntry("421","Model Studio Product Selector 12.0",true,"Model Studio Product Selector","bin/Model Studio Product Selector",false);
	public static final LauncherEntry PRODUCT_SELECTOR_APP_ALT = new LauncherEntry("819","Model Studio Product Selector 12.0",true,"Model Studio Product Selector","Application/bin/Model Studio Product Selector",false);
	/**
	 * All six SHAPE_EDITOR_ entries have a null second argument; SHAPE_EDITOR_ALT and its _APP
	 * twin match SHAPE_EDITOR_LAUNCHER and its twin in every argument but the id.
	 */
	public static final LauncherEntry SHAPE_EDITOR_LAUNCHER = new LauncherEntry("458",null,false,"Model Studio Shape Editor","bin/Model Studio Shape Editor",false);
	public static final LauncherEntry SHAPE_EDITOR_LAUNCHER_APP = new LauncherEntry("820",null,false,"Model Studio Shape Editor","Application/bin/Model Studio Shape Editor",false);
	public static final LauncherEntry SHAPE_EDITOR_UNDERSCORED = new LauncherEntry("459",null,false,"Model_Studio_Shape_Editor","bin/Model_Studio_Shape_Editor",false);
	public static final LauncherEntry SHAPE_EDITOR_APP_UNDERSCORED = new LauncherEntry("821",null,false,"Model_Studio_Shape_Editor","Application/bin/Model_Studio_Shape_Editor",false);
	public static final LauncherEntry SHAPE_EDITOR_ALT = new LauncherEntry("423",null,false,"Model Studio Shape Editor","bin/Model Studio Shape Editor",false);
	public static final LauncherEntry SHAPE_EDITOR_APP_ALT = new LauncherEntry("822",null,false,"Model Studio Shape Editor","Application/bin/Model Studio Shape Editor",false);

	/**
	 * Every id string in this array is distinct. Each entry defined above appears here exactly
	 * once and in the same order. An entry left out of this array is not returned by
	 * getLaunchers.
	 */
	public static final LauncherEntry[] ENTRIES = new LauncherEntry[]{
		UNINSTALLER
		,VP_BIN_SPACED
		,VP_APP_BIN_SPACED
		,VP_ROOT_SPACED
		,VP_BIN_UNDERSCORED
		,VP_APP_BIN_UNDERSCORED
		,VP_ROOT_UNDERSCORED
		,VP_BIN_SPACED_ALT
		,VP_APP_BIN_SPACED_ALT
		,VP_ROOT_SPACED_ALT
		,EC_LAUNCHER
		,EC_LAUNCHER_APP
		,EC_LAUNCHER_DESKTOP
		,EC_LAUNCHER_APP_DESKTOP
		,NB_LAUNCHER
		,NB_LAUNCHER_APP
		,NB_LAUNCHER_DESKTOP
		,NB_LAUNCHER_APP_DESKTOP
		,NB_LAUNCHER_DESKTOP_ALT
		,NB_LAUNCHER_APP_DESKTOP_ALT
		,IJ_LAUNCHER
		,IJ_LAUNCHER_APP
		,IJ_LAUNCHER_DESKTOP
		,IJ_LAUNCHER_APP_DESKTOP
		,IJ_LAUNCHER_DESKTOP_ALT
		,IJ_LAUNCHER_APP_DESKTOP_ALT
		,VS_LAUNCHER
		,VS_LAUNCHER_APP
		,EC_UNINSTALLER
		,EC_UNINSTALLER_APP
		,NB_UNINSTALLER
		,NB_UNINSTALLER_APP
		,IJ_UNINSTALLER
		,IJ_UNINSTALLER_APP
		,VS_UNINSTALLER
		,VS_UNINSTALLER_APP
		,UPDATER
		,UPDATER_APP
		,UPDATER_UNDERSCORED
		,UPDATER_APP_UNDERSCORED
		,UPDATER_ALT
		,UPDATER_APP_ALT
		,SYNC_CONFIGURATION
		,SYNC_CONFIGURATION_APP
		,SYNCHRONIZER
		,SYNCHRONIZER_APP
		,PRODUCT_SELECTOR_LAUNCHER
		,PRODUCT_SELECTOR_LAUNCHER_APP
		,PRODUCT_SELECTOR_UNDERSCORED
		,PRODUCT_SELECTOR_APP_UNDERSCORED
		,PRODUCT_SELECTOR_ALT
		,PRODUCT_SELECTOR_APP_ALT
		,SHAPE_EDITOR_LAUNCHER
		,SHAPE_EDITOR_LAUNCHER_APP
		,SHAPE_EDITOR_UNDERSCORED
		,SHAPE_EDITOR_APP_UNDERSCORED
		,SHAPE_EDITOR_ALT
		,SHAPE_EDITOR_APP_ALT
	};

	/**
	 * Returns the shared static array itself, so storing into it changes what every later call and
	 * every instance sees.
	 */
	public LauncherEntry[] getLaunchers(){
		return ENTRIES;
	}

	/**
	 * Also returns the shared array. The same caution applies as for getLaunchers.
	 */
	public ProductProperty[] getProperties(){
		return PROPERTIES;
	}
}
