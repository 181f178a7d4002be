package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The XML files an installation keeps of itself: a product's installed-file list
 * (ProductInstalledFiles), install4j's .install4j/files.log (CreatedFilesLog) and
 * .install4j/i4jparams.conf (InstallerParams), in a scratch install directory set as the mains set
 * it.
 */
public class InstallConfigFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File install;

    @Before
    public void setUp() throws Exception {
        install = tmp.newFolder("install");
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(install));
    }

    private static Map files(Product2 product) {
        Map map = new HashMap();
        InstalledFile[] files = product.getInstallerHandler().getInstalledFiles();
        for (int i = 0; i < files.length; i++) {
            map.put(files[i].getTargetPath(), files[i].getMd5() + "|" + files[i].isAbsolutePath());
        }
        return map;
    }

    private ModelerProduct product() {
        ModelerProduct product = new ModelerProduct();
        product.getInstallerHandler().setInstallPath(install.getPath());
        return product;
    }

    @Test
    public void installedFileListIsSavedAndLoadedBack() throws Exception {
        ModelerProduct product = product();
        File jar = new File(install, "lib/app.jar");
        File outside = new File(tmp.getRoot(), "outside.txt");
        UpdateFixture.write(jar, "jar");
        UpdateFixture.write(outside, "outside");
        product.getInstallerHandler().addFile(jar);
        product.getInstallerHandler().addFile(outside);
        // a list written on Windows: its paths hold backslashes
        product.getInstallerHandler().addInstalledFile(new InstalledFile("C:\\Suite\\ucafe\\x.jar", "0a", true));
        ProductInstalledFiles.saveFileConfig(product);
        assertTrue(new File(install, product.getMd5Path()).isFile());

        ModelerProduct loaded = product();
        ProductInstalledFiles.loadFileConfig(loaded);
        assertEquals(3, files(loaded).size());
        assertEquals(files(product), files(loaded));
    }

    @Test
    public void withoutASavedListTheUpdateInfoFileIsReadAndAnEmptyListWritesNothing() throws Exception {
        ModelerProduct product = product();
        ProductInstalledFiles.saveFileConfig(product);
        assertFalse(new File(install, product.getMd5Path()).exists());

        UpdateFixture.write(new File(install, product.getUpdateInfoPath()),
                "<config><model><file topath=\"bin/tool\" md5=\"abc\" absolutePath=\"false\"/></model></config>");
        ProductInstalledFiles.loadFileConfig(product);
        assertEquals("abc|false", files(product).get("bin/tool"));
    }

    static final String LOG_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<fileLog>";

    private File filesLog(String content) throws Exception {
        File log = new File(install, ".install4j/files.log");
        UpdateFixture.write(log, LOG_HEAD + content + "</fileLog>");
        return log;
    }

    private static Map entries(File log, String list, String nameKey) {
        Map map = new HashMap();
        ConfigNode node = new ConfigDocument().load(log).getRootElement().getChild(list, 0);
        for (Iterator it = node.childIterator("entry"); it.hasNext();) {
            ConfigNode entry = (ConfigNode) it.next();
            map.put(entry.getAttribute(nameKey), entry);
        }
        return map;
    }

    @Test
    public void createdFilesAreAppendedToAnExistingFilesLog() throws Exception {
        File old = new File(install, "bin/old.txt");
        File log = filesLog("<createdFiles><entry shared=\"true\" uninstallMode=\"2\" name=\"" + old.getCanonicalPath()
                + "\"/></createdFiles><createdDirs/>");
        File created = tmp.newFile("install/created.txt");
        File dir = tmp.newFolder("install", "data");
        FileRecorder recorder = new FileRecorder();
        recorder.add(old);
        recorder.addPath(created, 1);
        recorder.add(dir);
        CreatedFilesLog.recordCreatedFiles(recorder);

        Map files = entries(log, "createdFiles", "name");
        assertEquals(2, files.size());
        assertEquals("2", ((ConfigNode) files.get(old.getCanonicalPath())).getAttribute("uninstallMode"));
        ConfigNode entry = (ConfigNode) files.get(created.getCanonicalPath());
        assertEquals("false", entry.getAttribute("shared"));
        assertEquals("1", entry.getAttribute("uninstallMode"));
        assertEquals(1, entries(log, "createdDirs", "name").size());
        assertTrue(entries(log, "createdDirs", "name").containsKey(dir.getCanonicalPath()));
    }

    @Test
    public void filesLogKeepsItsAttributeCaseLosesEscapedBreaksAndIsNeverCreated() throws Exception {
        FileRecorder recorder = new FileRecorder();
        File created = tmp.newFile("install/created.txt");
        recorder.add(created);
        CreatedFilesLog.recordCreatedFiles(recorder);
        assertFalse(new File(install, ".install4j/files.log").exists());

        File log = filesLog("<createdFiles>&#10;&#9;<entry SHARED=\"false\" UNINSTALLMODE=\"0\" NAME=\"/x\"/>&#10;</createdFiles>");
        CreatedFilesLog.recordCreatedFiles(recorder);
        String text = UpdateFixture.read(log);
        assertFalse(text, text.contains("&#"));
        ConfigNode entry = (ConfigNode) entries(log, "createdFiles", "NAME").get(created.getCanonicalPath());
        assertEquals("false", entry.getAttribute("SHARED"));
        assertEquals("0", entry.getAttribute("UNINSTALLMODE"));
        assertFalse(entry.hasAttribute("name"));
    }

    private File params(String general, String variables) throws Exception {
        File conf = new File(install, ".install4j/i4jparams.conf");
        UpdateFixture.write(conf, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>" + general + variables
                + "<launchers><launcher id=\"" + AgProduct.LAUNCHER.getId() + "\" name=\"Old 11.0\" file=\"bin/Old\"/>"
                + "<launcher id=\"uninstaller\" name=\"Uninstall Old\" file=\"uninstaller/uninstall-old\"/></launchers></config>");
        return conf;
    }

    private static Map byAttribute(ConfigNode parent, String child, String key) {
        Map map = new HashMap();
        for (Iterator it = parent.childIterator(child); it.hasNext();) {
            ConfigNode node = (ConfigNode) it.next();
            map.put(node.getAttribute(key), node);
        }
        return map;
    }

    @Test
    public void paramsConfIsRewrittenForTheChosenProduct() throws Exception {
        String name = AgProduct.PRODUCT_NAME.getKey();
        File conf = params("<general applicationName=\"Old 11.0\" applicationVersion=\"11.0\"/>",
                "<compilerVariables><variable name=\"" + name + "\" value=\"Old\"/><variable name=\"OTHER\" value=\"keep\"/></compilerVariables>");

        Collection renames = InstallerParams.updateParams('e', "12.1");

        ConfigNode root = new ConfigDocument().load(conf).getRootElement();
        ConfigNode general = root.getChild("general", 0);
        assertEquals(LauncherConfig.agProduct.getFullName(), general.getAttribute("applicationName"));
        assertEquals("12.1", general.getAttribute("applicationVersion"));
        Map variables = byAttribute(root.getChild("compilerVariables", 0), "variable", "name");
        assertEquals(2, variables.size());
        assertEquals(AgProduct.PRODUCT_NAME.getValue(), ((ConfigNode) variables.get(name)).getAttribute("value"));
        assertEquals("keep", ((ConfigNode) variables.get("OTHER")).getAttribute("value"));
        Map launchers = byAttribute(root.getChild("launchers", 0), "launcher", "id");
        ConfigNode launcher = (ConfigNode) launchers.get(AgProduct.LAUNCHER.getId());
        assertEquals(AgProduct.LAUNCHER.getName(), launcher.getAttribute("name"));
        assertEquals(AgProduct.LAUNCHER.getFileName(), launcher.getAttribute("file"));
        assertEquals("uninstaller/uninstall-old", ((ConfigNode) launchers.get("uninstaller")).getAttribute("file"));
        assertEquals(1, renames.size());
        RenameEntry rename = (RenameEntry) renames.iterator().next();
        assertEquals("bin/Old", rename.fromName);
        assertEquals(AgProduct.LAUNCHER.getFileName(), rename.toName);
        // the rebranded installation is detected as the new product
        assertSame(LauncherConfig.agProduct, InstallerParams.detectParamType());
    }

    @Test
    public void paramsConfWithoutItsGeneralNodeIsLeftAloneAndVariablesStandInForCompilerVariables() throws Exception {
        String variables = "<variables><variable name=\"" + AgProduct.PRODUCT_NAME.getKey() + "\" value=\""
                + AgProduct.PRODUCT_NAME.getValue() + "\"/></variables>";
        File conf = params("", variables);
        String before = UpdateFixture.read(conf);
        assertTrue(InstallerParams.updateParams('e', "12.1").isEmpty());
        assertEquals(before, UpdateFixture.read(conf));
        assertSame(LauncherConfig.agProduct, InstallerParams.detectParamType());

        conf.delete();
        assertNull(InstallerParams.detectParamType());
    }
}
