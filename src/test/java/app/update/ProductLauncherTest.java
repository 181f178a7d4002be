package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The product launcher (ProductLauncherMain [-debug] [-lz|-bpva] [file]) started in a suite
 * directory holding installed products and their launcher scripts; its window is driven by this
 * class's main.
 */
public class ProductLauncherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SuiteFixture fx;
    private File launched;

    @Before
    public void setUp() throws Exception {
        fx = new SuiteFixture(tmp.getRoot());
        launched = new File(fx.suite, "launched.txt");
        SuiteFixture.script(new File(fx.suite, "Sample_Modeler"));
        SuiteFixture.script(new File(fx.suite, "Logizian"));
        fx.install(new ModelerProduct(), fx.suite, new File[0]);
    }

    @After
    public void tearDown() {
        fx.close();
    }

    @Test(timeout = 120000)
    public void windowListsTheInstalledProductsAndStartRunsTheChosenOne() throws Exception {
        File doc = new File(fx.suite, "w.vpp");
        SuiteFixture.write(doc, "x");
        String out = fx.run(ProductLauncherTest.class.getName(), new String[] { "-debug", "-lz", "w.vpp" });
        assertTrue(out, out.startsWith("0\n"));
        assertTrue(out, out.contains("ROWS [Example Modeler ") && out.contains(" Edition, Logizian Simulacian]"));
        assertTrue(out, out.contains("NO ROW: Start enabled false"));
        assertEquals("Logizian " + doc.getCanonicalPath() + "\n", SuiteFixture.await(launched, "Logizian"));
        // "Set as default" is hidden on Unix: the launch saves "no default"
        String saved = SuiteFixture.read(new File(fx.suite, "resources/product_launcher.properties"));
        assertFalse(saved, saved.contains("product"));
    }

    @Test(timeout = 60000)
    public void withAFileTheOnlyProductOrTheSavedDefaultStartsAtOnce() throws Exception {
        File doc = new File(fx.suite, "my doc.vpp");
        SuiteFixture.write(doc, "x");
        String out = fx.run("app.update.ProductLauncherMain", new String[] { "my doc.vpp", "missing.vpp" });
        assertTrue(out, out.startsWith("0\n"));
        assertEquals("Sample_Modeler " + doc.getCanonicalPath() + "\n", SuiteFixture.await(launched, "Sample"));

        // with -lz Logizian is offered too; the saved default is taken at once
        launched.delete();
        new ProductLauncherConfig("lz").save();
        out = fx.run("app.update.ProductLauncherMain", new String[] { "-lz", doc.getPath() });
        assertTrue(out, out.startsWith("0\n"));
        assertEquals("Logizian " + doc.getCanonicalPath() + "\n", SuiteFixture.await(launched, "Logizian"));
    }

    /** Runs the launcher's main with args; reads the table, checks Start, chooses row 2, starts. */
    public static void main(final String[] args) throws Exception {
        try {
            drive(args);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        System.exit(3);
    }

    static void drive(final String[] args) throws Exception {
        new Thread() {
            public void run() {
                ProductLauncherMain.main(args);
            }
        }.start();
        final JTable table = (JTable) SwingDriver.await(JTable.class, null);
        final JButton start = (JButton) SwingDriver.await(JButton.class, "Start");
        final Object[] state = new Object[2];
        Thread.sleep(500); // the window selects its default row after 100 ms
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                java.util.List rows = new java.util.ArrayList();
                for (int i = 0; i < table.getRowCount(); i++) {
                    rows.add(table.getValueAt(i, 0));
                }
                state[0] = rows;
                table.clearSelection();
                state[1] = Boolean.valueOf(start.isEnabled());
                table.setRowSelectionInterval(1, 1);
            }
        });
        System.out.println("ROWS " + state[0]);
        System.out.println("NO ROW: Start enabled " + state[1]);
        SwingDriver.click("Start");
        Thread.sleep(30000);
    }
}
