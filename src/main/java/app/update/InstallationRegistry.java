/*
 * Keeps three on-disk registries for an installer. The first is a shared list of suite
 * directories, an XML file found through AppFileLocator or, on Windows, the C: root. The second is
 * a per-suite product list under the installation's resources directory, or the older bin
 * directory. The third is a set of per-product properties files naming the suite each product
 * belongs to. Register and unregister calls read the suite and product lists, change them in
 * memory, and rewrite both through writeSuiteRegistry before writing or deleting the product's
 * properties file. The apply methods read the product list back and push matching records onto the
 * products' install targets, recursing into children. A separate shortcut file records where
 * desktop shortcuts were created so they can be reloaded, updated or removed, and legacy ids are
 * folded to current ids wherever stored ids are read.
 */
package app.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Static-only helper; every member is static and the private constructor blocks instances.
 */
public class InstallationRegistry {
    /**
     * Name of the shared suite list file; its directory comes from locateSuiteConfigFile, not from
     * any one installation.
     */
    private static final String SUITE_INSTALLATION_FILE = ".vpsuite_installation.xml";
    private static final String RESOURCES_DIR = "resources";
    /**
     * Per-suite product list, kept under resources of the installation directory or, for older
     * layouts, under bin.
     */
    private static final String PRODUCT_INSTALLATION_FILE = ".product_installation.xml";
    private static final String SHORTCUT_INSTALLATION_FILE = ".shortcut_installation.xml";
    /**
     * Per-product properties file written under a product's data or step directory; extra copies
     * get a numeric suffix appended to this name.
     */
    private static final String SUITE_PROPERTIES_FILE = ".vpsuite_installation.properties";

    private static final String SUITES_TAG = "suites";
    private static final String SUITE_TAG = "suite";
    private static final String PRODUCTS_TAG = "products";
    private static final String PRODUCT_TAG = "product";
    private static final String PATH_ATTR = "path";
    /**
     * Root attributes of the suite file holding a generated installation id and the first write
     * time in milliseconds; both are carried over on every rewrite.
     */
    private static final String INSTALLATION_ID_ATTR = "IID";
    private static final String INSTALLATION_TIME_ATTR = "IDT";
    private static final String ID_ATTR = "id";
    private static final String NAME_ATTR = "name";
    private static final String VERSION_ATTR = "version";
    private static final String INSTALLATION_PATH_ATTR = "installationPath";
    private static final String PARENT_ATTR = "parent";
    private static final String SHORTCUTS_TAG = "shortcuts";
    private static final String SHORTCUT_TAG = "shortcut";

    private static final String SUITE_KEY = "suite";
    private static final String PROPERTY_NAME_KEY = "name";
    private static final String PROPERTY_VERSION_KEY = "version";
    private static final String PROPERTY_ID_KEY = "id";

    /**
     * Answers whether a directory can be added as a new suite. It must not be the relative current
     * directory, it must contain a product installation marker, and its canonical path must not
     * already be listed. Any exception, such as a failing canonical path lookup, yields false.
     */
    public static boolean isAddableSuite(File installDir) {
        try {
            // ignore installation in current dir
            if (installDir.equals(new File("."))) {
                return false;
            }

            // require product installation
            String canonical = installDir.getCanonicalPath();
            if (!hasProductInstallation(canonical)) {
                return false;
            }

            // ensure not already exists
            Collection list = readRegisteredSuites();
            // This loop only logs each registered path at debug level.
            Iterator iterator = list.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String path = (String) iterator.next();
                    Log.debug("suite: " + path);
                }
            }

            // Compares canonical paths because registerProduct stores suite entries in canonical
            // form.
            return !list.contains(installDir.getCanonicalPath());
        }
        catch (Exception ex) {
            Log.debugException(ex);
            return false;
        }
    }

    /**
     * Adds the current installation to the suite list if absent and replaces this product's record
     * in the product list. It then rewrites both files and the product's properties file. Failures
     * are logged as warnings and do not propagate to the caller.
     */
    public static void registerProduct(Product2 product) {
        // Both lists are read before the try block; each reader handles its own errors and returns
        // an empty list rather than null.
        Collection suites = readRegisteredSuites();
        ItemList installedProducts = readInstalledProducts();

        try {
            String installPath = InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath();
            if (!suites.contains(installPath)) {
                suites.add(installPath);
            }

            // Removing by code first makes registration repeatable: registering the same product
            // again replaces its record instead of adding a second one.
            installedProducts.removeById(product.getCode());
            if (product.getInstallerHandler().getInstallPath() == null) {
                Log.error("Missing installation path: " + product.getCode() + ", " + product.getFullName());
            }
            File installDir = new File(product.getInstallerHandler().getInstallPath());
            // The record stores canonical paths for the product directory and, through
            // setSuitePath, for the suite it was registered from.
            InstallationRecord pi = new InstallationRecord(product.getCode(), product.getFullName(), product.getVersion(), installDir.getCanonicalPath());
            pi.setSuitePath(installPath);
            installedProducts.add(pi);
            // The handler gets the same record, so later getInstalledInfo checks see the product
            // as installed without re-reading disk.
            product.getInstallerHandler().setInstalledInfo(pi);

            // The suite and product lists are written before the properties file, which
            // readInstalledProductsFrom later needs to confirm that each listed product belongs to
            // a live suite.
            writeSuiteRegistry(suites, installedProducts);
            writeProductProperties(installDir, product.getDataDirectories(), installPath, product.getFullName(), product.getVersion(), product.getCode());
        }
        catch (Exception ex) {
            Log.warnException(ex);
        }
    }

    /**
     * Drops the product record and rewrites the registry, then deletes the properties file whose
     * id equals the product code. The suite list is written back as read, including the current
     * suite. Exceptions are not caught here.
     */
    public static void unregisterProduct(Product2 product) {
        Collection suites = readRegisteredSuites();
        ItemList installedProducts = readInstalledProducts();
        installedProducts.removeById(product.getCode());
        writeSuiteRegistry(suites, installedProducts);

        deleteProductProperties(new File(product.getInstallerHandler().getInstallPath()), product.getCode());
    }

    /**
     * Removes the current installation directory from the suite list but keeps its product list,
     * which writeSuiteRegistry still rewrites or deletes. Errors are logged at debug level only.
     */
    public static void removeCurrentSuite() {
        try {
            String installPath = InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath();
            Collection suites = readRegisteredSuites();
            ItemList installedProducts = readInstalledProducts();
            // Removal relies on the stored entry matching the canonical path exactly.
            suites.remove(installPath);
            writeSuiteRegistry(suites, installedProducts);
        }
        catch (Exception ex) {
            Log.debugException(ex);
        }
    }

    /**
     * Returns the registered suite directories that still hold a product installation, or null
     * rather than an empty array when none remain.
     */
    public static String[] getSuitePaths() {
        Collection paths = readRegisteredSuites();
        if ((paths != null) && (paths.size() > 0)) {
            String[] result = new String[paths.size()];
            paths.toArray(result);
            return result;
        }
        else {
            return null;
        }
    }

    /**
     * The five apply entry points differ only in where the products come from (a given array,
     * installer steps or setup page steps) and in the scope that decides which products get their
     * installed record set.
     */
    public static void applyAllToProducts(Product2[] products) {
        applyInstallInfo(null, products, ProductScope.All);
    }

    public static void applyVpOnlyToProducts(Product2[] products) {
        applyInstallInfo(null, products, ProductScope.VPOnly);
    }

    /**
     * Passes the installer as the page, so a single-edition installation can narrow its steps
     * through filterSteps.
     */
    public static void applyVpOnlyFrom(ProductUpdateInstaller installer) {
        applyInstallInfo(installer, installer.getSteps(), ProductScope.VPOnly);
    }

    public static void applyNonVpOnlyFrom(ProductUpdateInstaller installer) {
        applyInstallInfo(installer, installer.getSteps(), ProductScope.NonVPOnly);
    }

    public static void applyAllFrom(SetupPage page) {
        applyInstallInfo(page, page.getSteps(), ProductScope.All);
    }

    /**
     * Reads the current suite's product list and applies it to each product. When exactly one
     * record is installed, its id is one of the three edition ids, and a page was given, the
     * product array is replaced by the page's steps filtered for that edition. For example, a
     * single record with id lz and a page present gives editionId lz, and products becomes
     * page.filterSteps of lz.
     */
    private static void applyInstallInfo(SetupPage page, Product2[] products, ProductScope scope) {
        ItemList productList = readInstalledProducts();

        String editionId = null;
        Log.debug("loadProductsInstallation: " + productList);
        // readInstalledProducts returns an empty list on failure, so this branch normally runs;
        // the loops below only log.
        if (productList != null) {
            InstallationRecord[] array = productList.toArray();
            if (array != null) {
                if (array.length == 1) {
                    InstallationRecord pi = array[0];
                    if (("ag".equals(pi.getId())) || ("lz".equals(pi.getId())) || ("bpvawf".equals(pi.getId()))) {
                        editionId = pi.getId();
                    }
                }
                for (int i = 0; i < array.length; ++i) {
                    InstallationRecord pi = array[i];
                    Log.debug("> " + pi.getId() + ", " + pi.getInstallationPath());
                }
            }

            // Step names are only logged here, in reverse order.
            String[] stepNames = InstallerEnvironment.getInstance().getProject().getStepNames();
            for (int i = stepNames.length - 1; i >= 0; --i) {
                String stepName = stepNames[i];
                Log.debug("x " + stepName);
            }
        }
        if ((editionId != null) && (page != null)) {
            products = page.filterSteps(editionId);
        }
        // With a null product array nothing is applied; an empty product list still reaches
        // applyProductInfo, which then clears the record of every handled product.
        if (products != null) {
            for (int i = 0; i < products.length; ++i) {
                applyProductInfo(products[i], productList, scope);
            }
        }
    }

    /**
     * Sets or clears one product's installed record according to scope and, except under VPOnly,
     * recurses into the handler's children. A handled parent with no record of its own takes the
     * install path of the first child found installed, so a partly installed group is preselected
     * at the existing location.
     */
    private static void applyProductInfo(Product2 product, ItemList products, ProductScope scope) {
        InstallTarget target = product.getInstallerHandler();
        if (products != null) {
            boolean handleProperty = false;
            // Under NonVPOnly a ModelerProduct is skipped but its children are still visited.
            // Under VPOnly it is handled and its children are not visited.
            switch (scope) {
                case All:
                    handleProperty = true;

                    break;
                case VPOnly:
                    // VPOnly handles only ModelerProduct instances; NonVPOnly, the default, handles
                    // everything else.
                    handleProperty = product instanceof ModelerProduct;

                    break;
                default:
                    handleProperty = !(product instanceof ModelerProduct);

                    break;
            }

            boolean needPreSelect = false;
            if (handleProperty) {
                // Looks the product up by code; stored ids were already folded when the list was
                // read, so a legacy entry matches the current code.
                InstallationRecord pi = products.findById(product.getCode());
                Log.debug("product properties, product: " + product.getCode() + ", " + pi);
                if (pi != null) {
                    target.setInstalledInfo(pi);
                }
                else {
                    // Marks the parent for preselection from an installed child below; only a
                    // handled product without a record sets this.
                    needPreSelect = true;
                    target.setInstalledInfo((InstallationRecord) null);
                }
            }

            // VPOnly stops at the given products, so their children keep whatever record they had.
            if (scope != ProductScope.VPOnly) {
                Iterator iterator = target.getChildren();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Product2 subProduct = (Product2) iterator.next();
                        applyProductInfo(subProduct, products, scope);
                        // Checked after the child's own recursion, so the child's record already
                        // reflects this same product list. The first installed child wins, and
                        // later children leave the path alone.
                        if (needPreSelect) {
                            if (subProduct.getInstallerHandler().getInstalledInfo() != null) {
                                String targetPath = subProduct.getInstallerHandler().getInstallPath();
                                // Sets both the default and the current path so the target points
                                // at the child's install location.
                                target.setDefaultPath(targetPath);
                                target.setInstallPath(targetPath);
                                needPreSelect = false;
                            }
                        }
                    }
                }
            }
        }
        else {
            // A null list clears the record without visiting children.
            target.setInstalledInfo((InstallationRecord) null);
        }
    }

    /**
     * Reads suite paths from the shared suite file and keeps only entries whose directory still
     * holds a product installation. A null location or a missing file gives an empty list. Errors
     * are logged at debug level and whatever was read is returned, so the result is never null.
     */
    private static Collection readRegisteredSuites() {
        Collection suites = new ArrayList();
        String path;
        File file = locateSuiteConfigFile();
        if ((file != null) && file.exists()) {
            try {
                ConfigDocument document = new ConfigDocument();
                ConfigNode root = document.load(file, true).getRootElement();
                Iterator iterator = root.getChildren(SUITE_TAG);
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        ConfigNode node = (ConfigNode) iterator.next();
                        path = node.getAttribute(PATH_ATTR, (String) null);
                        if ((path != null) && hasProductInstallation(path)) {
                            suites.add(path);
                        }
                    }
                }
                document.close();
            }
            catch (Exception ex) {
                Log.debugException(ex);
            }
        }

        return suites;
    }

    /**
     * Rewrites the shared suite list from the given paths and then the current installation's
     * product list. The suite file keeps the installation id and time from an existing file, and a
     * new file gets a fresh id and the current time. Exceptions from loading or writing are not
     * caught here, so they reach the caller's handler.
     */
    private static void writeSuiteRegistry(Collection suites, ItemList products) {
        File file = locateSuiteConfigFile();
        // Null when no usable location was found; nothing is written then.
        if (file == null) {
            return;
        }

        long installTime;
        String installId;
        if (file.exists()) {
            ConfigDocument src = new ConfigDocument();
            ConfigNode root = src.load(file, true).getRootElement();
            // A missing time attribute reads as 0, so the rewritten root then carries neither id
            // nor time.
            installTime = root.getAttribute(INSTALLATION_TIME_ATTR, 0L);
            installId = root.getAttribute(INSTALLATION_ID_ATTR, (String) null);
        }
        else {
            // Creates the parent directory through the environment before the first write.
            if (!file.getParentFile().exists()) {
                InstallerEnvironment.getInstance().makeDirectories(file.getParentFile());
            }

            installTime = System.currentTimeMillis();
            // The installation id is generated only when the suite file is first created.
            installId = IdGenerator.generate();
        }

        ConfigDocument document = new ConfigDocument();
        ConfigNode root = document.getDocumentNode().addChild(SUITES_TAG);
        // Only positive times are written, so the id is dropped together with a missing or zero
        // time.
        if (installTime > 0) {
            root.setAttribute(INSTALLATION_ID_ATTR, installId);
            root.setAttribute(INSTALLATION_TIME_ATTR, installTime);
        }

        // The suite file is fully replaced: every suite element comes from the given collection
        // and none from the old file.
        Iterator iterator = suites.iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                ConfigNode suite = root.addChild(SUITE_TAG);
                suite.setAttribute(PATH_ATTR, path);
            }
        }

        InstallerEnvironment.getInstance().writeContent(document, file, true);
        document.close();

        // write installed product for the current suite
        File productInstallFile = new File(new File(InstallerEnvironment.getInstance().getInstallationDirectory(), RESOURCES_DIR), PRODUCT_INSTALLATION_FILE);
        if (!productInstallFile.exists()) {
            File oldFile = new File(new File(InstallerEnvironment.getInstance().getInstallationDirectory(), "bin"), PRODUCT_INSTALLATION_FILE);
            if (oldFile.exists()) {
                productInstallFile = oldFile;
            }
        }
        // With no products there is nothing to write, and the file is deleted instead.
        if (products.size() > 0) {
            document = new ConfigDocument();

            // An existing product file is loaded and updated in place, so product elements for ids
            // not in the list stay. A file that fails to parse is replaced by a fresh products
            // root.
            if (productInstallFile.exists()) {
                try {
                    root = document.load(productInstallFile, true).getRootElement();
                }
                catch (Exception ex) {
                    Log.debug("failed to read \"" + productInstallFile + "\", the file will be overwrited.");
                    root = document.getDocumentNode().addChild(PRODUCTS_TAG);
                }
            }
            else {
                root = document.getDocumentNode().addChild(PRODUCTS_TAG);
            }

            iterator = products.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    InstallationRecord pi = (InstallationRecord) iterator.next();
                    ConfigNode product = null;
                    String productId = pi.getId();
                    // Stored ids are folded to current ids before comparing, so an element written
                    // under a legacy id is matched and then rewritten with the current id. The
                    // first match ends the search.
                    Iterator productIterator = root.getChildren(PRODUCT_TAG);
                    if (productIterator != null) {
                        while (product == null && productIterator.hasNext()) {
                            ConfigNode current = (ConfigNode) productIterator.next();
                            String id = current.getAttribute(ID_ATTR, (String) null);
                            if ("vpuml".equals(id) || "lz".equals(id) || "bpva".equals(id) || "ag".equals(id)) {
                                id = "vp";
                            }
                            else if ("vpuml_integration_ec".equals(id)) {
                                id = "vp_integration_ec";
                            }
                            else if ("vpuml_integration_ij".equals(id)) {
                                id = "vp_integration_ij";
                            }
                            else if ("vpuml_integration_nb".equals(id)) {
                                id = "vp_integration_nb";
                            }
                            else if ("vpuml_integration_vs".equals(id)) {
                                id = "vp_integration_vs";
                            }
                            if (productId.equals(id)) {
                                product = current;
                            }
                        }
                    }

                    // No match appends a new product element.
                    if (product == null) {
                        product = root.addChild(PRODUCT_TAG);
                    }
                    product.setAttribute(ID_ATTR, pi.getId());
                    product.setAttribute(NAME_ATTR, pi.getName());
                    product.setAttribute(VERSION_ATTR, pi.getVersion());
                    product.setAttribute(INSTALLATION_PATH_ATTR, pi.getInstallationPath());
                }
            }

            InstallerEnvironment.getInstance().writeContent(document, productInstallFile, true);
            document.close();
        }
        else {
            // An empty list deletes the product file rather than writing an empty root.
            InstallerEnvironment.getInstance().delete(productInstallFile);
        }
    }

    /**
     * Reads the product list of the current installation directory; if the canonical path cannot
     * be resolved, it logs the error and returns an empty list.
     */
    public static ItemList readInstalledProducts() {
        try {
            String installPath = InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath();
            return readInstalledProductsFrom(installPath);
        }
        catch (Exception ex) {
            Log.error("failed on read installed products??");
            Log.debugException(ex);
            return new ItemList();
        }
    }

    /**
     * Builds records from the product file under resources or, if it is absent there, under bin. A
     * record is kept only when a properties file in the product directory carries the same id and
     * points at a directory that still holds a product installation. The record's suite path is
     * then taken from that file.
     */
    private static ItemList readInstalledProductsFrom(String installPath) {
        ItemList list = new ItemList();

        File installFile = new File(new File(installPath, RESOURCES_DIR), PRODUCT_INSTALLATION_FILE);
        if (!installFile.exists()) {
            File oldFile = new File(new File(installPath, "bin"), PRODUCT_INSTALLATION_FILE);
            installFile = oldFile;
        }

        Log.debug(">>> read installed products: " + installFile.exists() + ", " + installFile);
        if (installFile.exists()) {
            try {
                ConfigDocument document = new ConfigDocument();
                ConfigNode root = document.load(installFile, true).getRootElement();
                Iterator iterator = root.getChildren(PRODUCT_TAG);
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        ConfigNode product = (ConfigNode) iterator.next();
                        // Product elements without an installation path are skipped.
                        String installationPath = product.getAttribute(INSTALLATION_PATH_ATTR, (String) null);
                        if (installationPath != null) {
                            String id = product.getAttribute(ID_ATTR, (String) null);
                            // Folding here lets records compare equal to properties ids, which
                            // readSuiteProductInfos folds the same way.
                            if ("vpuml".equals(id) || "lz".equals(id) || "bpva".equals(id) || "ag".equals(id)) {
                                id = "vp";
                            }
                            else if ("vpuml_integration_ec".equals(id)) {
                                id = "vp_integration_ec";
                            }
                            else if ("vpuml_integration_ij".equals(id)) {
                                id = "vp_integration_ij";
                            }
                            else if ("vpuml_integration_nb".equals(id)) {
                                id = "vp_integration_nb";
                            }
                            else if ("vpuml_integration_vs".equals(id)) {
                                id = "vp_integration_vs";
                            }
                            InstallationRecord pi = new InstallationRecord(id, product.getAttribute(NAME_ATTR, (String) null), product.getAttribute(VERSION_ATTR, (String) null), installationPath);
                            File productDir = new File(installationPath);
                            SuiteProductInfo[] infos = readSuiteProductInfos(productDir);
                            if ((infos != null) && (infos.length > 0)) {
                                Log.debug("loading installed product: " + productDir + ", " + pi.getId() + ", " + infos.length);
                                // checks whether this installation is done by this suite.
                                for (int i = 0; i < infos.length; ++i) {
                                    if (pi.getId().equals(infos[i].getId())) {
                                        String suitePath = infos[i].getSuitePath();
                                        if (hasProductInstallation(suitePath)) {
                                            list.add(pi);
                                            pi.setSuitePath(suitePath);
                                        }
                                        else {
                                            Log.debug("loading product with invalid suite path? " + suitePath);
                                        }
                                    }
                                    else {
                                        Log.debug("not match: " + infos[i].getId());
                                    }
                                }
                            }
                            else {
                                Log.debug("loading product with no installed info? " + pi.getId());
                            }
                        }
                    }
                }
                document.close();
            }
            catch (Exception ex) {
                Log.debugException(ex);
            }
        }
        return list;
    }

    /**
     * Collects product properties from each project step directory under installDir; an empty step
     * name means installDir itself. Files missing any of suite, id, name or version are skipped.
     * Returns null, not an empty array, when installDir is missing or nothing was found.
     */
    public static SuiteProductInfo[] readSuiteProductInfos(File installDir) {
        if (installDir.exists()) {
            String[] stepNames = InstallerEnvironment.getInstance().getProject().getStepNames();
            Collection list = new ArrayList();
            int stepCount = stepNames == null ? 0 : stepNames.length;
            File file;
            String stepName;
            for (int i = 0; i < stepCount; ++i) {
                stepName = stepNames[i];
                if (stepName.length() > 0) {
                    file = new File(new File(installDir, stepName), SUITE_PROPERTIES_FILE);
                }
                else {
                    file = new File(installDir, SUITE_PROPERTIES_FILE);
                }
                if (file.exists()) {
                    Properties props = new Properties();
                    try {
                        InputStream is = new FileInputStream(file);
                        try {
                            // A load failure leaves the properties empty, so the null checks below
                            // drop that file.
                            props.load(is);
                        }
                        catch (Exception ex1) {
                            Log.error("Cannot load product property");
                            Log.debugException(ex1);
                        }
                        // Closed after loading whether or not it succeeded; an exception while
                        // opening is caught by the outer handler.
                        is.close();
                    }
                    catch (Exception ex1) {
                        Log.error("Cannot load product property... ");
                        Log.debugException(ex1);
                    }

                    if (props != null) {
                        String suitePath = props.getProperty(SUITE_KEY);
                        String id = props.getProperty(PROPERTY_ID_KEY);
                        String name = props.getProperty(PROPERTY_NAME_KEY);
                        String version = props.getProperty(PROPERTY_VERSION_KEY);

                        // Folds legacy ids before the record is built, so callers compare against
                        // current ids only.
                        if ("vpuml".equals(id) || "lz".equals(id) || "bpva".equals(id) || "ag".equals(id)) {
                            id = "vp";
                        }
                        else if ("vpuml_integration_ec".equals(id)) {
                            id = "vp_integration_ec";
                        }
                        else if ("vpuml_integration_ij".equals(id)) {
                            id = "vp_integration_ij";
                        }
                        else if ("vpuml_integration_nb".equals(id)) {
                            id = "vp_integration_nb";
                        }
                        else if ("vpuml_integration_vs".equals(id)) {
                            id = "vp_integration_vs";
                        }
                        if ((suitePath != null) && (id != null) && (name != null) && (version != null)) {
                            SuiteProductInfo info = new SuiteProductInfo(suitePath, id, name, version, file);
                            list.add(info);
                        }
                    }
                }
            }

            if (list.size() > 0) {
                SuiteProductInfo[] infos = new SuiteProductInfo[list.size()];
                list.toArray(infos);
                return infos;
            }
        }
        return null;
    }

    /**
     * Writes this product's suite, name, version and id to a properties file under its first data
     * directory. The data directories must hold at least one name.
     */
    private static void writeProductProperties(File installDir, String[] dataDirs, String suitePath, String productName, String productVersion, String productId) {
        String dataDir = dataDirs[0];
        File file;
        if (dataDir.length() > 0) {
            file = new File(new File(installDir, dataDir), SUITE_PROPERTIES_FILE);
        }
        else {
            file = new File(installDir, SUITE_PROPERTIES_FILE);
        }
        // When the target file exists, it reuses the properties file that already carries this
        // product id in any step directory. If none does, it picks the first free numbered name
        // directly in installDir. For example, when the name with 1 appended exists, count is
        // already 2 and the file becomes the name with 2 appended.
        if (file.exists()) {
            file = null;
            SuiteProductInfo[] infos = readSuiteProductInfos(installDir);
            int stepCount = infos == null ? 0 : infos.length;
            for (int i = 0; (file == null) && (i < stepCount); ++i) {
                SuiteProductInfo info = infos[i];
                if (info.getId().equals(productId)) {
                    file = info.file;
                }
            }
            if (file == null) {
                int count = 1;
                file = new File(installDir, SUITE_PROPERTIES_FILE + count++);
                while (file.exists()) {
                    file = new File(installDir, SUITE_PROPERTIES_FILE + count++);
                }
            }
        }
        try {
            Properties props = new Properties();
            props.put(SUITE_KEY, suitePath);
            props.put(PROPERTY_NAME_KEY, productName);
            props.put(PROPERTY_VERSION_KEY, productVersion);
            props.put(PROPERTY_ID_KEY, productId);

            // Missing ancestor directories are collected outermost first, so each is created after
            // its parent and recorded in the project data store.
            ArrayList pendingList = new ArrayList();
            File parent = file.getParentFile();
            while ((parent != null) && !parent.exists()) {
                pendingList.add(0, parent);
                parent = parent.getParentFile();
            }

            Iterator pendings = pendingList.iterator();
            while (pendings.hasNext()) {
                parent = (File) pendings.next();
                InstallerEnvironment.getInstance().makeDirectory(parent);
                InstallerEnvironment.getInstance().getProject().getDataStore().add(parent);
            }

            // The file is added to the data store only if the write produced it.
            InstallerEnvironment.getInstance().writeProperties(props, file);
            if (file.exists()) {
                InstallerEnvironment.getInstance().getProject().getDataStore().add(file);
            }

            // Steps after the first get no new file; an existing properties file under them is
            // deleted. For the listed step directory names, the step directory is also deleted
            // when it is left empty.
            if (dataDirs.length > 1) {
                File stepDir;
                for (int i = 1; i < dataDirs.length; ++i) {
                    dataDir = dataDirs[i];
                    if (dataDir.length() > 0) {
                        file = new File(new File(installDir, dataDir), SUITE_PROPERTIES_FILE);
                    }
                    else {
                        file = new File(installDir, SUITE_PROPERTIES_FILE);
                    }
                    if (file.exists()) {
                        InstallerEnvironment.getInstance().delete(file);

                        stepDir = file.getParentFile();
                        if ((stepDir != null) && ("vpuml".equals(stepDir.getName()) || "lz".equals(stepDir.getName()) || "bpva".equals(stepDir.getName()) || "ag".equals(stepDir.getName()))) {
                            String[] children = stepDir.list();
                            if ((children == null) || (children.length == 0)) {
                                InstallerEnvironment.getInstance().delete(stepDir);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            // Any failure is logged as fatal and swallowed, so registerProduct returns normally.
            Log.fatal("failed on write product properties...");
            Log.warnException(ex);
        }
    }

    /**
     * Deletes the first properties file in the step directories whose id equals productId; setting
     * i to stepCount ends the loop after that delete.
     */
    private static void deleteProductProperties(File iid, String productId) {
        SuiteProductInfo[] infos = readSuiteProductInfos(iid);
        int stepCount = infos == null ? 0 : infos.length;
        for (int i = 0; i < stepCount; ++i) {
            if (productId.equals(infos[i].id)) {
                InstallerEnvironment.getInstance().delete(infos[i].file);
                i = stepCount;
            }
        }
    }

    /**
     * A directory counts as a product installation when it holds the marker XML under resources
     * or, for older layouts, under bin. Suite paths and product ownership are both validated with
     * this check.
     */
    public static boolean hasProductInstallation(String path) {
        File configFile = new File(new File(path, RESOURCES_DIR), "vpproductinstallation.xml");
        if (!configFile.exists()) {
            File oldFile = new File(new File(path, "bin"), "vpproductinstallation.xml");
            if (oldFile.exists()) {
                configFile = oldFile;
            }
        }
        return configFile.exists();
    }

    /**
     * Records each shortcut whose file exists and merges it into any existing shortcut file.
     * Lookup tries the exact id, then the placeholder id, then the legacy placeholder id, so an
     * entry written under either placeholder form is updated and re-keyed to the real id. Errors
     * for one shortcut are logged and that shortcut is skipped. The file is written whenever at
     * least one shortcut was given, even if none was recorded.
     */
    public static void saveShortcutInstallation(String installPath, DesktopEntry[] shortcuts) {
        int shortcutCount = (shortcuts == null) ? 0 : shortcuts.length;
        if (shortcutCount > 0) {
            File file = new File(new File(installPath, RESOURCES_DIR), SHORTCUT_INSTALLATION_FILE);
            ConfigDocument document = new ConfigDocument();
            ConfigNode root;
            if (file.exists()) {
                // The loaded document node is used here, not its root element, so the shortcuts
                // element is found or added beneath it; a null result falls back to the empty
                // document node.
                root = document.load(file, true);
                if (root == null)
                    root = document.getDocumentNode();
            }
            else {
                root = document.getDocumentNode();
            }
            ConfigNode node = getOrCreateRootChild(root, SHORTCUTS_TAG);
            String programId;
            ConfigNode shortcutNode;
            File shortcutFile;
            for (int i = 0; i < shortcutCount; ++i) {
                DesktopEntry shortcut = shortcuts[i];
                if (shortcut.getShortcutPath() != null) {
                    try {
                        shortcutFile = new File(shortcut.getShortcutPath());
                        if (shortcutFile.exists()) {
                            programId = shortcut.getId();
                            shortcutNode = findChildByAttr(node, SHORTCUT_TAG, ID_ATTR, programId);
                            if ((shortcutNode == null) && (programId != null)) {
                                String placeHolder = LauncherConfig.toPlaceholderId(programId);
                                // A placeholder equal to the id was already tried, so its lookup
                                // is skipped.
                                if (!programId.equals(placeHolder)) {
                                    shortcutNode = findChildByAttr(node, SHORTCUT_TAG, ID_ATTR, placeHolder);
                                }

                                if (shortcutNode == null) {
                                    placeHolder = LauncherConfig.toLegacyPlaceholderId(programId);
                                    if (!programId.equals(placeHolder)) {
                                        shortcutNode = findChildByAttr(node, SHORTCUT_TAG, ID_ATTR, placeHolder);
                                    }
                                }
                            }
                            if (shortcutNode == null) {
                                shortcutNode = node.addChild(SHORTCUT_TAG);
                            }

                            // Stores the canonical file path plus the file name and parent
                            // directory, which loadShortcutInstallation later hands back to the
                            // entry.
                            shortcutNode.setAttribute(ID_ATTR, programId);
                            shortcutNode.setAttribute(PATH_ATTR, shortcutFile.getCanonicalPath());
                            shortcutNode.setAttribute(NAME_ATTR, shortcutFile.getName());
                            shortcutNode.setAttribute(PARENT_ATTR, shortcutFile.getParent());
                        }
                    }
                    catch (Exception ex) {
                        Log.error("Failed on save shortcut installation: " + shortcut.getId());
                        Log.debugException(ex);
                    }
                }
            }

            InstallerEnvironment.getInstance().writeContent(document, file, true);
            document.close();
            // The written file is added to the project data store, as are the other files this
            // class creates.
            InstallerEnvironment.getInstance().getProject().getDataStore().add(file);
        }
    }

    /**
     * Reads the shortcut file and, for each entry found by the same three-step id lookup, sets its
     * recorded path, name and parent. Entries with no match are left unchanged, and a missing or
     * unreadable file changes nothing.
     */
    public static void loadShortcutInstallation(String installPath, DesktopEntry[] shortcuts) {
        int shortcutCount = (shortcuts == null) ? 0 : shortcuts.length;
        if (shortcutCount > 0) {
            DesktopEntry shortcut;
            ConfigNode node;
            ConfigNode shortcutNode;
            File file = new File(new File(installPath, RESOURCES_DIR), SHORTCUT_INSTALLATION_FILE);
            if (file.exists()) {
                try {
                    ConfigDocument document = new ConfigDocument();
                    node = document.load(file, true).getRootElement();
                    if (node != null) {
                        String programId;
                        String placeHolder;
                        for (int i = 0; i < shortcutCount; ++i) {
                            shortcut = shortcuts[i];
                            programId = shortcut.getId();
                            shortcutNode = findChildByAttr(node, SHORTCUT_TAG, ID_ATTR, programId);
                            if ((shortcutNode == null) && (programId != null)) {
                                placeHolder = LauncherConfig.toPlaceholderId(programId);
                                if (!programId.equals(placeHolder)) {
                                    shortcutNode = findChildByAttr(node, SHORTCUT_TAG, ID_ATTR, placeHolder);
                                }

                                if (shortcutNode == null) {
                                    placeHolder = LauncherConfig.toLegacyPlaceholderId(programId);
                                    if (!programId.equals(placeHolder)) {
                                        shortcutNode = findChildByAttr(node, SHORTCUT_TAG, ID_ATTR, placeHolder);
                                    }
                                }
                            }
                            if (shortcutNode != null) {
                                shortcut.setInstallation(shortcutNode.getAttribute(PATH_ATTR, (String) null), shortcutNode.getAttribute(NAME_ATTR, (String) null), shortcutNode.getAttribute(PARENT_ATTR, (String) null));
                            }
                        }
                    }
                    document.close();
                }
                catch (Exception ex) {
                    Log.debugException(ex);
                }
            }
        }
    }

    /**
     * Rewrites the path, name and parent of each matching entry from the entry's current shortcut
     * path, group name and folder path; unmatched shortcuts are not added. Unlike
     * saveShortcutInstallation, the file must already exist, and it is rewritten as a whole even
     * when nothing matched.
     */
    public static void updateShortcutInstallation(String installPath, DesktopEntry[] shortcuts) {
        int shortcutCount = (shortcuts == null) ? 0 : shortcuts.length;
        if (shortcutCount > 0) {
            DesktopEntry shortcut;
            ConfigNode node;
            ConfigNode shortcutNode;
            File file = new File(new File(installPath, RESOURCES_DIR), SHORTCUT_INSTALLATION_FILE);
            if (file.exists()) {
                try {
                    ConfigDocument document = new ConfigDocument();
                    node = document.load(file, true).getRootElement();
                    if (node != null) {
                        String programId;
                        String placeHolder;
                        for (int i = 0; i < shortcutCount; ++i) {
                            shortcut = shortcuts[i];
                            programId = shortcut.getId();
                            shortcutNode = findChildByAttr(node, SHORTCUT_TAG, ID_ATTR, programId);
                            if ((shortcutNode == null) && (programId != null)) {
                                placeHolder = LauncherConfig.toPlaceholderId(programId);
                                if (!programId.equals(placeHolder)) {
                                    shortcutNode = findChildByAttr(node, SHORTCUT_TAG, ID_ATTR, placeHolder);
                                }

                                if (shortcutNode == null) {
                                    placeHolder = LauncherConfig.toLegacyPlaceholderId(programId);
                                    if (!programId.equals(placeHolder)) {
                                        shortcutNode = findChildByAttr(node, SHORTCUT_TAG, ID_ATTR, placeHolder);
                                    }
                                }
                            }
                            if (shortcutNode != null) {
                                shortcutNode.setAttribute(ID_ATTR, programId);
                                shortcutNode.setAttribute(PATH_ATTR, shortcut.getShortcutPath());
                                shortcutNode.setAttribute(NAME_ATTR, shortcut.getGroupName());
                                shortcutNode.setAttribute(PARENT_ATTR, shortcut.getFolderPath());
                            }
                        }
                    }

                    InstallerEnvironment.getInstance().writeContent(document, file, true);
                    document.close();
                    InstallerEnvironment.getInstance().getProject().getDataStore().add(file);
                }
                catch (Exception ex) {
                    Log.debugException(ex);
                }
            }
        }
    }

    /**
     * Removes by exact id, with alias folding but no placeholder lookup. When no shortcut remains,
     * the file is deleted instead of being rewritten.
     */
    public static void removeShortcutInstallation(String installPath, DesktopEntry[] shortcuts) {
        int shortcutCount = (shortcuts == null) ? 0 : shortcuts.length;
        if (shortcutCount > 0) {
            File file = new File(new File(installPath, RESOURCES_DIR), SHORTCUT_INSTALLATION_FILE);
            if (file.exists()) {
                try {
                    ConfigDocument document = new ConfigDocument();
                    ConfigNode root = document.load(file, true).getRootElement();
                    if (root != null) {
                        for (int i = 0; i < shortcutCount; ++i) {
                            ConfigNode shortcutInstallation = findChildByAttr(root, SHORTCUT_TAG, ID_ATTR, shortcuts[i].getId());
                            if (shortcutInstallation != null) {
                                root.removeChild(shortcutInstallation);
                            }
                        }
                    }

                    // Children are counted after all removals, and the document is closed before
                    // the file is deleted.
                    if (root.getChildCount() == 0) {
                        document.close();
                        InstallerEnvironment.getInstance().delete(file);
                    }
                    else {
                        InstallerEnvironment.getInstance().writeContent(document, file, true);
                        document.close();
                    }
                }
                catch (Exception ex) {
                    Log.debugException(ex);
                }
            }
        }
    }

    /**
     * Returns the first child with this name or adds one when none exists, so repeated saves share
     * a single shortcuts element.
     */
    private static ConfigNode getOrCreateRootChild(ConfigNode document, String name) {
        ConfigNode root = document.getChild(name, 0);
        if (root == null) {
            root = document.addChild(name);
        }
        return root;
    }

    /**
     * Returns the first child with the given tag whose attribute equals attrValue, or null. For
     * the id attribute the stored value is folded from legacy ids first, so a lookup for the
     * current id also finds old entries. attrValue must not be null, since it is the receiver of
     * equals.
     */
    private static ConfigNode findChildByAttr(ConfigNode node, String localName, String attrName, String attrValue) {
        ConfigNode result = null;
        Iterator iterator = node.getChildren(localName);
        if (iterator != null) {
            while (iterator.hasNext()) {
                ConfigNode child = (ConfigNode) iterator.next();
                String temp = child.getAttribute(attrName, (String) null);
                if (attrName.equals(ID_ATTR)) {
                    if ("vpuml".equals(temp) || "lz".equals(temp) || "bpva".equals(temp) || "ag".equals(temp)) {
                        temp = "vp";
                    }
                    else if ("vpuml_integration_ec".equals(temp)) {
                        temp = "vp_integration_ec";
                    }
                    else if ("vpuml_integration_ij".equals(temp)) {
                        temp = "vp_integration_ij";
                    }
                    else if ("vpuml_integration_nb".equals(temp)) {
                        temp = "vp_integration_nb";
                    }
                    else if ("vpuml_integration_vs".equals(temp)) {
                        temp = "vp_integration_vs";
                    }
                }
                if (attrValue.equals(temp)) {
                    result = child;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Finds the shared suite file, first where AppFileLocator points and then, on Windows, at the
     * C: root. A candidate is usable when it does not exist yet or can be both read and written.
     * If none is usable, every tried path is logged as fatal and shown in a modal error dialog,
     * and null is returned, which callers treat as no suite file.
     */
    private static File locateSuiteConfigFile() {
        Collection pathList = new ArrayList();
        File file = AppFileLocator.locate(SUITE_INSTALLATION_FILE);
        if ((file != null) && (!file.exists() || (file.canRead() && file.canWrite()))) {
            return file;
        }
        else if (file != null) {
            pathList.add(file);
        }

        // fall back to the root of drive C:
        if (Platform.isWindows()) {
            file = checkConfigCandidate(new File("C:\\"), pathList);
            if (file != null)
                return file;
        }

        StringBuffer detailedMsg = new StringBuffer();

        // The tested paths are listed in the order tried: the located file first, then the drive
        // root and the file inside it.
        File[] lookups = new File[pathList.size()];
        pathList.toArray(lookups);
        int count = (lookups == null) ? 0 : lookups.length;
        if (count > 0) {
            detailedMsg.append("\n\nWe have tested the following Directory/File(s): ");
            for (int i = 0; i < count; ++i) {
                detailedMsg.append("\n    ").append(lookups[i].getPath());
            }
        }

        Log.fatal("Failed to read/write config file for installed suite(s). This program should not run normally.");
        Log.fatal(detailedMsg.toString());

        String message = "Failed to read/write config file for installed suite(s). \n" + "This program should not run normally." + detailedMsg.toString();

        JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);

        return null;
    }

    /**
     * Adds the directory to pathList and, if the directory is readable and writable, also adds the
     * file inside it. Returns that file when it is usable, otherwise null.
     */
    private static File checkConfigCandidate(File startPoint, Collection pathList) {
        File file;
        pathList.add(startPoint);
        if (startPoint.exists() && startPoint.canRead() && startPoint.canWrite()) {
            file = new File(startPoint, SUITE_INSTALLATION_FILE);
            pathList.add(file);
            if (!file.exists() || (file.canRead() && file.canWrite())) {
                return file;
            }
        }

        return null;
    }

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private InstallationRegistry() {
    }
}
