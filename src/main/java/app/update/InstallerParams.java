/*
 * Reads and rewrites i4jparams.conf in the install4j directory to tell which product is installed
 * and to rebrand it. readApplicationInfo returns the stored name and version. detectParamType
 * matches the product-name variable against each known product. getInstallerType maps a type
 * character to a product and otherwise falls back to detectFlags, which caches what it detects in
 * two static flags shared by every caller. updateParams applies the chosen product's name, the
 * version, variable values, launcher names and file names, and replaces the uninstaller banner
 * images. It then writes the file back and returns the launcher file renames for the caller.
 */
package app.update;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class InstallerParams {

    /**
     * Returns null when the file or its general node is missing; either field of the result may be
     * null when its attribute is absent.
     */
    public static ApplicationInfo readApplicationInfo() {
        File file = new File(InstallerEnvironment.getInstance().getInstall4jDirectory(), "i4jparams.conf");
        if (!file.exists()) {
            return null;
        }
        ConfigDocument doc = new ConfigDocument();
        ConfigNode rootNode = doc.load(file).getRootElement();
        ConfigNode generalNode = rootNode.getChild(ConfigNodes.GENERAL, 0);
        if (generalNode != null) {
            String version = generalNode.getAttribute(ParamNames.APPLICATION_VERSION, (String)null);
            String name = generalNode.getAttribute(ParamNames.APPLICATION_NAME, (String)null);
            return new ApplicationInfo(version, name);
        }
        return null;
    }

    /**
     * The characters b, d and e map straight to fixed products, and any other character goes
     * through detectFlags. Example: 'x' with neither flag set, where detectParamType returns a
     * ProductInfo instance, sets launcherDetected and returns secondaryProduct. When detection
     * yields neither a ProductInfo nor a ProductInfo2 instance, mainProduct is returned.
     */
    public static ProductSettings getInstallerType(char type) {
        switch (type) {
            case 'b': {
                return LauncherConfig.bpvaProduct;
            }
            case 'd': {
                return LauncherConfig.bpvawfProduct;
            }
            case 'e': {
                return LauncherConfig.agProduct;
            }
            default: {
                CompilerFlags flags = detectFlags();
                // Null flags means neither cached flag was set and detection matched neither
                // instance type.
                if (flags != null) {
                    if (flags.launcher) {
                        return LauncherConfig.secondaryProduct;
                    }
                    if (flags.installer) {
                        return LauncherConfig.thirdProduct;
                    }
                }
                return LauncherConfig.mainProduct;
            }
        }
    }

    /**
     * Static cache shared across the class. Nothing here clears it once set, so later
     * getInstallerType calls skip reading the file.
     */
    private static boolean launcherDetected = false;

    private static boolean compilerDetected = false;

    /**
     * Lets callers pre-set the cached result; when both flags are set, detectFlags gives the
     * launcher flag priority.
     */
    public static void markLauncherDetected() {
        launcherDetected = true;
    }

    public static boolean isLauncherDetected() {
        return launcherDetected;
    }

    public static void markCompilerDetected() {
        compilerDetected = true;
    }

    public static boolean isCompilerDetected() {
        return compilerDetected;
    }

    /**
     * The launcher flag is checked before the compiler flag, and the file is read only when
     * neither is set. A result that is neither a ProductInfo nor a ProductInfo2 instance, null
     * included, caches nothing, so the next call reads the file again.
     */
    private static CompilerFlags detectFlags() {
        if (launcherDetected) {
            return CompilerFlags.forLauncher();
        }
        if (compilerDetected) {
            return CompilerFlags.forInstaller();
        }
        ProductSettings installerType = detectParamType();
        if (installerType instanceof ProductInfo) {
            launcherDetected = true;
            return CompilerFlags.forLauncher();
        }
        if (installerType instanceof ProductInfo2) {
            compilerDetected = true;
            return CompilerFlags.forInstaller();
        }
        return null;
    }

    /**
     * Returns null when no installation directory is known, the file is missing, no variables node
     * exists, or no variable matches. compilerVariables is preferred over variables. Variables are
     * scanned in document order, and for each one the products are tested in a fixed order, so the
     * first variable whose name and value equal a known product's PRODUCT_NAME decides the result.
     */
    public static ProductSettings detectParamType() {
        if (InstallerEnvironment.getInstance().getInstallationDirectory() == null) {
            return null;
        }
        File file = new File(InstallerEnvironment.getInstance().getInstall4jDirectory(), "i4jparams.conf");
        if (!file.exists()) {
            return null;
        }
        ConfigDocument doc = new ConfigDocument();
        ConfigNode rootNode = doc.load(file, true).getRootElement();
        ConfigNode variablesNode = rootNode.getChild(ConfigNodes.COMPILER_VARIABLES, 0);
        if (variablesNode == null) {
            variablesNode = rootNode.getChild(ConfigNodes.VARIABLES, 0);
        }
        if (variablesNode != null) {
            Iterator iter = variablesNode.getChildren(ConfigNodes.VARIABLE);
            while (iter.hasNext()) {
                ConfigNode cn = (ConfigNode)iter.next();
                String name = cn.getAttribute(ParamNames.NAME);
                // Each comparison calls equals on the constant, so a null name or value simply
                // fails to match.
                if (ProductRegistry.PRODUCT_NAME.getKey().equals(name) &&
                        ProductRegistry.PRODUCT_NAME.getValue().equals(cn.getAttribute(ParamNames.VALUE))) {
                    return LauncherConfig.mainProduct;
                }
                if (ProductInfo.PRODUCT_NAME.getKey().equals(name) &&
                        ProductInfo.PRODUCT_NAME.getValue().equals(cn.getAttribute(ParamNames.VALUE))) {
                    return LauncherConfig.secondaryProduct;
                }
                if (ProductInfo2.PRODUCT_NAME.getKey().equals(name) &&
                        ProductInfo2.PRODUCT_NAME.getValue().equals(cn.getAttribute(ParamNames.VALUE))) {
                    return LauncherConfig.thirdProduct;
                }
                if (AgProduct.PRODUCT_NAME.getKey().equals(name) &&
                        AgProduct.PRODUCT_NAME.getValue().equals(cn.getAttribute(ParamNames.VALUE))) {
                    return LauncherConfig.agProduct;
                }
                if (BpvaProduct.PRODUCT_NAME.getKey().equals(name) &&
                        BpvaProduct.PRODUCT_NAME.getValue().equals(cn.getAttribute(ParamNames.VALUE))) {
                    return LauncherConfig.bpvaProduct;
                }
                if (BpvawfProduct.PRODUCT_NAME.getKey().equals(name) &&
                        BpvawfProduct.PRODUCT_NAME.getValue().equals(cn.getAttribute(ParamNames.VALUE))) {
                    return LauncherConfig.bpvawfProduct;
                }
            }
        }
        return null;
    }

    /**
     * Rewrites i4jparams.conf for the product chosen by getInstallerType(detectedType) and the
     * given version. It needs both the general node and a variables node; otherwise it logs which
     * one is missing, writes nothing and returns an empty collection. It returns a RenameEntry for
     * each launcher whose non-null old file name differs from the new one.
     */
    public static Collection updateParams(char detectedType, String version) {
        ProductSettings ai = getInstallerType(detectedType);
        Collection renames = new ArrayList();
        File file = new File(InstallerEnvironment.getInstance().getInstall4jDirectory(), "i4jparams.conf");
        ConfigDocument doc = new ConfigDocument();
        ConfigNode rootNode = doc.load(file, true).getRootElement();
        ConfigNode generalNode = rootNode.getChild(ConfigNodes.GENERAL, 0);
        ConfigNode variablesNode = rootNode.getChild(ConfigNodes.COMPILER_VARIABLES, 0);
        if (variablesNode == null) {
            variablesNode = rootNode.getChild(ConfigNodes.VARIABLES, 0);
        }
        ConfigNode applicationsNode = rootNode.getChild(ConfigNodes.APPLICATIONS, 0);
        ConfigNode launchersNode = rootNode.getChild(ConfigNodes.LAUNCHERS, 0);
        if (generalNode != null && variablesNode != null) {
            // The product's full name becomes the stored application name, which
            // readApplicationInfo returns later.
            generalNode.setAttribute(ParamNames.APPLICATION_NAME, ai.getFullName());
            generalNode.setAttribute(ParamNames.APPLICATION_VERSION, version);
            if (applicationsNode != null) {
                Iterator applicationTypeNodes = applicationsNode.getChildren(ConfigNodes.APPLICATION);
                while (applicationTypeNodes.hasNext()) {
                    ConfigNode applicationNode = (ConfigNode)applicationTypeNodes.next();
                    String id = applicationNode.getAttribute(ParamNames.ID, (String)null);
                    // Only the application with id uninstaller is searched. The path runs through
                    // screens, screen, java, an object whose class is the welcome or success
                    // screen, a void with property bannerImageFile, an ExternalFile object, and
                    // finally the string text holding a file name.
                    if ("uninstaller".equals(id)) {
                        ConfigNode screensNode = applicationNode.getChild(ConfigNodes.SCREENS, 0);
                        if (screensNode != null) {
                            Iterator screenNodes = screensNode.getChildren(ConfigNodes.SCREEN);
                            while (screenNodes.hasNext()) {
                                ConfigNode screenNode = (ConfigNode)screenNodes.next();
                                ConfigNode javaNode = screenNode.getChild(ConfigNodes.JAVA, 0);
                                if (javaNode != null) {
                                    ConfigNode objectNode = javaNode.getChild(ConfigNodes.OBJECT, 0);
                                    if (objectNode != null) {
                                        String className = objectNode.getAttribute(ParamNames.CLASS, (String)null);
                                        if ("com.install4j.runtime.beans.screens.UninstallWelcomeScreen".equals(className) ||
                                                "com.install4j.runtime.beans.screens.UninstallSuccessScreen".equals(className)) {
                                            Iterator voidNodes = objectNode.getChildren(ConfigNodes.VOID);
                                            while (voidNodes.hasNext()) {
                                                ConfigNode voidNode = (ConfigNode)voidNodes.next();
                                                if ("bannerImageFile".equals(voidNode.getAttribute(ParamNames.PROPERTY, (String)null))) {
                                                    ConfigNode fileNode = voidNode.getChild(ConfigNodes.OBJECT, 0);
                                                    if (fileNode != null &&
                                                            "com.install4j.api.beans.ExternalFile".equals(fileNode.getAttribute(ParamNames.CLASS, (String)null))) {
                                                        ConfigNode fileNameNode = fileNode.getChild(ConfigNodes.STRING, 0);
                                                        if (fileNameNode != null) {
                                                            XmlTextValue textNode = fileNameNode.getTextNode(0);
                                                            if (textNode != null) {
                                                                String fileName = textNode.getValue();
                                                                if (fileName != null) {
                                                                    // The file name resolves against the directory
                                                                    // holding i4jparams.conf, and an image is replaced
                                                                    // only when that file already exists.
                                                                    File f = new File(file.getParentFile(), fileName);
                                                                    if (f.exists()) {
                                                                        // Replace the banner image with the bundled one
                                                                        String resName = null;
                                                                        // The welcome screen gets the start image; the only
                                                                        // other class that reaches here is the success
                                                                        // screen, which gets the finished image.
                                                                        if ("com.install4j.runtime.beans.screens.UninstallWelcomeScreen".equals(className)) {
                                                                            resName = "images/UninstallerStart.png";
                                                                        } else {
                                                                            resName = "images/UninstallerFinished.png";
                                                                        }
                                                                        try {
                                                                            InputStream in = IconLoader.getInstance().getResource(resName);
                                                                            try {
                                                                                // Overwrites the image on disk at once, before the
                                                                                // params document itself is written.
                                                                                InstallerEnvironment.getInstance().writeStream(in, f);
                                                                            }
                                                                            finally {
                                                                                in.close();
                                                                            }
                                                                        } catch (Exception e) {
                                                                            Log.log(e);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Indexes variables by name; with duplicate names the last one wins, and only that one
            // is updated.
            Map m = new HashMap();
            Iterator iter = variablesNode.getChildren(ConfigNodes.VARIABLE);
            while (iter.hasNext()) {
                ConfigNode cn = (ConfigNode)iter.next();
                m.put(cn.getAttribute(ParamNames.NAME), cn);
            }
            // Only variables already present are updated; see setVariableValue.
            for (ProductProperty property : ai.getProperties()) {
                setVariableValue(property.getKey(), property.getValue(), m);
            }
            // Launchers indexed by id; a launcher without an id goes under the null key.
            Map m2 = new HashMap();
            // launchersNode is optional, like the other optional nodes.
            if (launchersNode != null) {
                iter = launchersNode.getChildren(ConfigNodes.LAUNCHER);
                while (iter.hasNext()) {
                    ConfigNode cn = (ConfigNode)iter.next();
                    m2.put(cn.getAttribute(ParamNames.ID, (String)null), cn);
                }
            }
            Map nameMap = new HashMap();
            Map fileMap = new HashMap();
            for (LauncherEntry entry : ai.getLaunchers()) {
                // The uninstaller launcher keeps its stored name and file.
                if (!"uninstaller".equals(entry.getId())) {
                    collectNodeValue(entry, nameMap, fileMap);
                }
            }
            for (Object id2 : nameMap.keySet()) {
                String id = (String)id2;
                // Looks up the product's launcher id first, then the id as transformed by
                // LauncherConfig.remapBuildNumber; a launcher matching neither is left untouched.
                ConfigNode cn = (ConfigNode)m2.get(id);
                if (cn == null) {
                    cn = (ConfigNode)m2.get(LauncherConfig.remapBuildNumber(id));
                }
                if (cn != null) {
                    cn.setAttribute(ParamNames.NAME, (String)nameMap.get(id));
                }
            }
            // Same lookup for file names. Example: on Windows a stored old.exe and a launcher file
            // name App set the attribute to App.exe and record a rename from old.exe to App.exe;
            // an equal or absent old name records no rename.
            for (Object id2 : fileMap.keySet()) {
                String id = (String)id2;
                ConfigNode cn = (ConfigNode)m2.get(id);
                if (cn == null) {
                    cn = (ConfigNode)m2.get(LauncherConfig.remapBuildNumber(id));
                }
                if (cn != null) {
                    String oldFile = cn.getAttribute(ParamNames.FILE, (String)null);
                    String newFile = (String)fileMap.get(id);
                    cn.setAttribute(ParamNames.FILE, newFile);
                    if (oldFile != null && !oldFile.equals(newFile)) {
                        renames.add(new RenameEntry(oldFile, newFile));
                    }
                }
            }
            // All edits to the tree reach disk only here, in one write.
            InstallerEnvironment.getInstance().writeContent(doc, file, true);
            Log.log(".install4j/i4jparams.conf updated.");
        } else {
            // The banner images are not touched on this path either.
            Log.error("Invalid .install4j/i4jparams.conf, the following node(s) is not found:" + "\n\t" + ConfigNodes.GENERAL + " : " + (generalNode == null ? "not found" : "found") + "\n\t" + ConfigNodes.COMPILER_VARIABLES + " : " + (variablesNode == null ? "not found" : "found"));
        }
        return renames;
    }

    /**
     * Sets the value of the variable named key; an unknown key is ignored, so a product property
     * never adds a new variable.
     */
    private static void setVariableValue(String key, String value, Map m) {
        ConfigNode cn = (ConfigNode)m.get(key);
        if (cn != null) {
            cn.setAttribute(ParamNames.VALUE, value);
        }
    }

    /**
     * Collects the display name only when getName() is non-null and hasName() is true. A non-null
     * file name always gets the platform suffix: .exe on Windows, .app on macOS, none elsewhere.
     * Example: Tool on macOS is stored as Tool.app.
     */
    private static void collectNodeValue(LauncherEntry le, Map nameMap, Map fileMap) {
        if (le.getName() != null && le.hasName()) {
            nameMap.put(le.getId(), le.getName());
        }
        if (le.getFileName() != null) {
            String extension;
            if (Platform.isWindows()) {
                extension = ".exe";
            } else if (Platform.isMac()) {
                extension = ".app";
            } else {
                extension = "";
            }
            String fileName = le.getFileName() + extension;
            fileMap.put(le.getId(), fileName);
        }
    }
}
