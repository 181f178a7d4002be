package com.vp.platform.installer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.update.FileInstallerService;
import app.update.InstallerEnvironment;
import app.update.Product2;
import app.update.VpInstaller;

/**
 * The IDE-path check that PreInstallAction runs on each selected product: an IDE integration
 * must go into an IDE's home, and not into one that another selected integration takes.
 */
public class InstallPathValidatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static Product2 step(VpInstaller project, String code) {
        for (Product2 p : project.getSteps()) if (p.getCode().equals(code)) return p;
        throw new AssertionError(code);
    }

    @Test
    public void anIntegrationPathThatIsNoIdeOrThatAnotherSelectedIntegrationTakesIsRefused() throws Exception {
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(tmp.newFolder("suite")));
        VpInstaller project = new VpInstaller();
        InstallerEnvironment.getInstance().setProject(project);
        Product2 sde = step(project, "sdeec"), dbva = step(project, "dbvaec");
        File eclipse = tmp.newFolder("eclipse");
        new File(eclipse, "eclipse").createNewFile();
        new File(eclipse, "dropins").mkdir();
        new File(eclipse, "features").mkdir();
        new File(eclipse, "plugins/org.eclipse.platform_4.3.0.v20130605").mkdirs();
        String[] message = new String[2];

        sde.getInstallerHandler().setInstallPath(tmp.newFolder("plain").getPath());
        assertFalse(new InstallPathValidator().validate(sde, message, true));
        assertEquals("Invalid Path", message[0]);
        assertTrue(message[1], message[1].startsWith("Please select the home directory of an existing "));

        sde.getInstallerHandler().setInstallPath(eclipse.getPath());
        assertTrue(new InstallPathValidator().validate(sde, new String[2], true));

        dbva.getInstallerHandler().setInstallPath(eclipse.getPath());
        dbva.getInstallerHandler().setSelected(true);
        message = new String[2];
        assertFalse(new InstallPathValidator().validate(sde, message, true));
        assertEquals("Invalid Path", message[0]);
        assertTrue(message[1], message[1].endsWith(" cannot be installed in the same directory \"" + eclipse.getPath() + "\"."));
    }
}
