package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * IDE detection on IDE directories made here, through the integration steps' IDE host, checked
 * the way the path page checks a chosen directory: installed first, then a supported version.
 */
public class IdeDetectionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** PathSelectionPage.validatePath's two checks, as one word. */
    private static String verdict(ProductInfo5 step, File dir) {
        Product ide = step.getIde();
        if (!ide.isInstalled(dir)) {
            return "invalid";
        }
        return ide.readVersion(dir).supported ? "accepted" : "unsupported";
    }

    private File dir(String name, String... entries) throws Exception {
        File dir = tmp.newFolder(name);
        for (String entry : entries) {
            File f = new File(dir, entry);
            if (entry.endsWith("/")) {
                f.mkdirs();
            } else {
                UpdateFixture.write(f, entry.endsWith(".txt") ? "" : "#!/bin/sh\n");
            }
        }
        return dir;
    }

    private File intellij(String name, String build) throws Exception {
        File dir = dir(name, "bin/", "lib/", "plugins/");
        UpdateFixture.write(new File(dir, "build.txt"), build + "\n");
        return dir;
    }

    @Test
    public void supportedIdesAreAcceptedUnsupportedOnesAndPlainDirectoriesRefused() throws Exception {
        ProductInfo5 ec = new SdeEclipseIntegration();
        ProductInfo5 ij = new SdeIntelliJIntegration();
        ProductInfo5 nb = new SdeNetBeansIntegration();
        File plain = dir("plain", "bin/", "readme.txt");

        assertEquals("accepted", verdict(ec, dir("kepler", "eclipse", "dropins/", "features/", "plugins/org.eclipse.platform_4.3.0.v20130605/")));
        assertEquals("unsupported", verdict(ec, dir("galileo", "eclipse", "dropins/", "features/", "plugins/org.eclipse.platform_3.5.2.v20100211/")));
        assertEquals("invalid", verdict(ec, plain));

        assertEquals("accepted", verdict(ij, intellij("idea12", "IU-123.169")));
        assertEquals("unsupported", verdict(ij, intellij("idea9", "IU-95.627")));
        assertEquals("invalid", verdict(ij, plain));

        assertEquals("accepted", verdict(nb, dir("nb7", "bin/netbeans", "nb/", "platform/")));
        assertEquals("unsupported", verdict(nb, dir("nb55", "bin/netbeans", "nb5.5/", "platform6/")));
        assertEquals("invalid", verdict(nb, plain));
    }

    @Test
    public void eclipseIsAlsoFoundInItsOtherLayoutsButNeedsAPlatformPluginForItsVersion() throws Exception {
        Product eclipse = new SdeEclipseIntegration().getIde();
        // a launcher beside dropins without the features and plugins pair
        assertTrue(eclipse.isInstalled(dir("dropins", "eclipse", "dropins/")));
        assertTrue(eclipse.isInstalled(dir("myeclipse", "myeclipse", "dropins/", "plugins/", "features/")));
        // a workspace app: eclipse/features and eclipse/plugins beside wsappdev.ini
        assertTrue(eclipse.isInstalled(dir("wsapp", "eclipse/features/", "eclipse/plugins/", "wsappdev.ini")));
        assertFalse(eclipse.isInstalled(dir("wsappNoIni", "eclipse/features/", "eclipse/plugins/")));
        assertEquals("unsupported", verdict(new SdeEclipseIntegration(), dir("noPlatform", "features/", "plugins/org.eclipse.jdt_3.9.0/")));
    }

    @Test
    public void intellijBuildNeedsANumberAfterTheDashAndMayLieUnderResources() throws Exception {
        ProductInfo5 ij = new SdeIntelliJIntegration();
        assertEquals("accepted", verdict(ij, intellij("idea11", "IU-110")));
        assertEquals("unsupported", verdict(ij, intellij("nodash", "123.169")));
        assertEquals("unsupported", verdict(ij, intellij("letters", "IU-abc.def")));
        File mac = dir("ideaMac", "bin/", "lib/", "plugins/");
        UpdateFixture.write(new File(mac, "Resources/build.txt"), "IC-111.69");
        assertEquals("accepted", verdict(ij, mac));
    }

    @Test
    public void netBeansVersionPicksTheIntegrationFolder() throws Exception {
        SdeNetBeansIntegration nb = new SdeNetBeansIntegration();
        String[][] cases = {
            { "nb/", "accepted", "sdenb69" },
            { "nb6.9/", "accepted", "sdenb69" },
            { "nb6.8/", "unsupported", "sdenb68" },
            { "nb4.0/", "unsupported", "sdenb4" },
            { "bin/runide.sh", "unsupported", "sdenb36" },
        };
        for (int i = 0; i < cases.length; i++) {
            File home = dir("nb" + i, cases[i][0], "etc/");
            assertEquals(cases[i][0], cases[i][1], verdict(nb, home));
            nb.getInstallerHandler().setInstallPath(home.getPath());
            assertEquals(cases[i][0], "sde" + File.separator + cases[i][2], nb.getIntegrationDir());
        }
    }

    /** PathSelectionPage's same-directory check counts only the products that will be installed. */
    @Test
    public void thePathPageComparesOnlyWithProductsToBeInstalled() throws Exception {
        SuiteFixture suite = new SuiteFixture(tmp.newFolder("suite"));
        try {
            Product2[] steps = InstallerEnvironment.getInstance().getProject().getSteps();
            PathSelectionPage sde = null;
            PathSelectionPage dbva = null;
            for (int i = 0; i < steps.length; i++) {
                WizardStep page = InstallerEnvironment.getInstance().getProject().getStepPanel(steps[i]);
                if (steps[i] instanceof SdeNetBeansIntegration) sde = (PathSelectionPage) page;
                if (steps[i] instanceof DbvaNetBeansProduct) dbva = (PathSelectionPage) page;
            }
            File nb = dir("nbShared", "bin/netbeans", "nb/", "platform/");
            sde.getTarget().setSelected(true);
            sde.getPathField().setPath(nb.getPath());
            dbva.getPathField().setPath(nb.getPath());
            assertTrue(sde.validate(new String[2], new Component[1]));
            dbva.getTarget().setSelected(true);
            String[] message = new String[2];
            assertFalse(sde.validate(message, new Component[1]));
            assertTrue(message[1], message[1].contains("cannot be installed in the same directory"));
        } finally {
            suite.close();
        }
    }
}
