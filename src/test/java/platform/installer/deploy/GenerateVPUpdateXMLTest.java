package platform.installer.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GenerateVPUpdateXMLTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Runs the tool as the build runs it; exclude null leaves -exclude out. */
    private void generate(File base, File xml, String exclude) throws Exception {
        List cmd = new ArrayList(Arrays.asList(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath(),
                "-cp", System.getProperty("installer.jar"), "platform.installer.deploy.GenerateVPUpdateXML",
                "-product", "vp", "-buildNumber", "20150201", "-buildVersion", "12.0", "-productUpdateXmlPath", xml.getPath(),
                "-relativeDir", ".", "-featureName", "../releases/sp1", "-baseDir", base.getPath()));
        if (exclude != null) {
            cmd.add("-exclude");
            cmd.add(exclude);
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "out.txt")).start();
        p.waitFor();
    }

    private static Document parse(File xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
    }

    /** absolutePath -> file element. */
    private static Map files(Document doc) {
        Map map = new HashMap();
        NodeList list = doc.getElementsByTagName("file");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            map.put(e.getAttribute("absolutePath"), e);
        }
        return map;
    }

    @Test(timeout = 60000)
    public void writesBothXmlFilesListingEveryFileWithSizeAndHash() throws Exception {
        File srv = tmp.newFolder("srv");
        write(new File(srv, "lib/a.jar"), "alpha");
        write(new File(srv, "bin/run.sh"), "#!/bin/sh\n");
        write(new File(srv, "excl/skip.txt"), "x");
        File xml = new File(srv, "resources/vpproductinstallation.xml");
        xml.getParentFile().mkdirs();

        generate(srv, xml, "excl");

        Document doc = parse(xml);
        Element info = (Element) doc.getElementsByTagName("productinfo").item(0);
        assertEquals("20150201", info.getAttribute("build"));
        assertEquals("12.0", info.getAttribute("version"));
        assertEquals("r", info.getAttribute("releaseType"));
        assertEquals("sp1", info.getAttribute("releaseName"));
        assertEquals("20150119", ((Element) doc.getElementsByTagName("updateInfo").item(0)).getAttribute("updateVersion"));
        Map files = files(doc);
        assertEquals(files.keySet().toString(), 3, files.size());
        String[] paths = { "lib/a.jar", "bin/run.sh", "excl/skip.txt" };
        for (int i = 0; i < paths.length; i++) {
            Element e = (Element) files.get(paths[i]);
            byte[] data = Files.readAllBytes(new File(srv, paths[i]).toPath());
            assertEquals(paths[i], String.valueOf(data.length), e.getAttribute("size"));
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
            assertEquals(paths[i], md5, e.getAttribute("md5"));
        }
        // an excluded path stays listed, marked so the updater does not bring it into an install
        assertEquals("false", ((Element) files.get("lib/a.jar")).getAttribute("exclude"));
        assertEquals("true", ((Element) files.get("excl/skip.txt")).getAttribute("exclude"));

        Document updateInfo = parse(new File(xml.getParentFile(), "vpupdateinfo.xml"));
        assertEquals("20150201", ((Element) updateInfo.getElementsByTagName("productinfo").item(0)).getAttribute("build"));
        assertEquals(0, updateInfo.getElementsByTagName("filelist").getLength());
    }

    @Test(timeout = 60000)
    public void exclusionRules() throws Exception {
        File base = tmp.newFolder("base");
        write(new File(base, "resources/setup/s.txt"), "s");
        write(new File(base, "resources/other.txt"), "o");
        write(new File(base, "bin/vp_windows/cvs/c.txt"), "c");
        write(new File(base, "lib/x.jar"), "x");
        File xml = new File(tmp.newFolder("out"), "vpproductinstallation.xml");

        generate(base, xml, "resources" + File.pathSeparator + "doc");

        Map files = files(parse(xml));
        assertEquals("true", ((Element) files.get("resources/other.txt")).getAttribute("exclude"));
        // resources/setup/ is never excluded, and the Windows cvs tree always is
        assertEquals("false", ((Element) files.get("resources/setup/s.txt")).getAttribute("exclude"));
        assertEquals("true", ((Element) files.get("bin/vp_windows/cvs/c.txt")).getAttribute("exclude"));
        assertEquals("false", ((Element) files.get("lib/x.jar")).getAttribute("exclude"));

        // without -exclude the tool stops before writing anything
        File none = new File(tmp.newFolder("none"), "vpproductinstallation.xml");
        generate(base, none, null);
        assertFalse(none.exists());
        assertFalse(new File(none.getParentFile(), "vpupdateinfo.xml").exists());
        assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "out.txt").toPath())).contains("NullPointerException"));
    }
}
