package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The pre-configuration file panel of the IDE configuration page (PreConfigPanel over
 * PreConfigXml): a file beside the installer is picked up, checked, and its licence servers end up
 * in the user's floatinglicense.config when the project closes; bad files are refused.
 */
public class PreConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public TestName name = new TestName();

    static final String ROOT = "VPInstallationPreConfig";

    static String preConfig(String servers) {
        return "<" + ROOT + "><LicenseServer>" + servers + "</LicenseServer></" + ROOT + ">";
    }

    /** Runs in a child JVM: the project's close writes into user.home and leaves a shutdown hook. */
    @Test(timeout = 60000)
    public void fileBesideTheInstallerIsAcceptedAndItsServersSavedOnClose() throws Exception {
        if (ChildJvm.forward(getClass(), name.getMethodName(), tmp)) {
            return;
        }
        File installer = tmp.newFolder("installer");
        File file = new File(installer, "VPInstallationPreConfig.xml");
        UpdateFixture.write(file, preConfig("<Server1 host=\"\" port=\"\"/>"
                + "<Server2 protocol=\"https://\" host=\"127.0.0.1\" port=\"1998\" accessCode=\"c0de\"/>"));
        SetupPage project = new DbvaIntegrationPage();
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(installer));
        InstallerEnvironment.getInstance().setProject(project);

        PreConfigPanel panel = new PreConfigPanel();
        assertEquals("File", panel.protocolCombo.getSelectedItem());
        assertEquals(file.getCanonicalPath(), panel.fileField.getText());
        assertTrue(panel.validate(new String[2], new Component[1]));
        panel.apply();
        project.close();

        ServerEntry server = LicenseConfigLoader.loadConfig().getServer();
        assertEquals("127.0.0.1", server.getHost());
        assertEquals("1998", server.getPort());
        assertEquals("c0de", server.getAccessCode());
        assertEquals("https://", server.getProtocol());
    }

    @Test(timeout = 60000)
    public void badFilesAreRefusedWithTheirOwnMessage() throws Exception {
        File dir = tmp.newFolder("installer");
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(dir));
        PreConfigPanel panel = new PreConfigPanel();
        assertEquals("None", panel.protocolCombo.getSelectedItem());
        panel.protocolCombo.setSelectedItem("File");
        String sample = "\n\nSample:\n" + PreConfigXml.sampleXml();

        String[][] cases = {
            { "<Other><LicenseServer><Server1 host=\"h\" port=\"1\"/></LicenseServer></Other>",
                "File has no <" + ROOT + "> defined." + sample },
            { "<" + ROOT + "/>", "File has no <LicenseServer> defined." + sample },
            { preConfig("<Server/>"), "File has no <Server1>, <Server2>, <Server3>, <Server4> defined." + sample },
            { preConfig("<Server1 host=\"h\" port=\"\"/><Server4 port=\"1998\"/>"), "Please assign @host and @port." + sample },
            { "not xml", "The supplied file is invalid. Please make sure the file content follows the required format." + sample },
        };
        for (int i = 0; i < cases.length; i++) {
            File file = new File(dir, "pre" + i + ".xml");
            UpdateFixture.write(file, cases[i][0]);
            panel.fileField.setText(file.getPath());
            String[] message = new String[2];
            Component[] ref = new Component[1];
            assertFalse(cases[i][0], panel.validate(message, ref));
            assertEquals("Invalid Pre-Configuration File", message[0]);
            assertEquals(cases[i][1], message[1]);
            assertSame(panel.fileField, ref[0]);
        }
        panel.fileField.setText(new File(dir, "missing.xml").getPath());
        String[] message = new String[2];
        assertFalse(panel.validate(message, new Component[1]));
        assertEquals("File not found.", message[1]);

        // the downloadable template itself is a valid file
        File template = new File(dir, "template.xml");
        UpdateFixture.write(template, PreConfigXml.sampleXml());
        panel.fileField.setText(template.getPath());
        assertTrue(panel.validate(new String[2], new Component[1]));
    }

    @Test(timeout = 60000)
    public void fileServedOverHttpIsAcceptedWithoutItsScheme() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pre.xml", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = preConfig("<Server3 host=\"127.0.0.1\" port=\"1998\"/>").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(tmp.newFolder("installer")));
            PreConfigPanel panel = new PreConfigPanel();
            panel.protocolCombo.setSelectedItem("HTTP");
            urlField((Container) panel.getComponent(), panel).setText("127.0.0.1:" + server.getAddress().getPort() + "/pre.xml");
            assertTrue(panel.validate(new String[2], new Component[1]));
        } finally {
            server.stop(0);
        }
    }

    /** The panel's other text field: the URL's. */
    static JTextField urlField(Container c, PreConfigPanel panel) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof JTextField && child != panel.fileField) {
                return (JTextField) child;
            }
            if (child instanceof Container && urlField((Container) child, panel) != null) {
                return urlField((Container) child, panel);
            }
        }
        return null;
    }
}
