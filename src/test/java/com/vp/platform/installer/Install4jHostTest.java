package com.vp.platform.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The install4j-hosted screens and actions, run by Install4jHost (which plays the install4j
 * runtime) in a child JVM whose working directory is a scratch install directory; user.home is
 * that directory's home/, where the suite registry lives.
 */
public class Install4jHostTest {

    static final String S = "com.vp.platform.installer.screen.", A = "com.vp.platform.installer.action.",
            R = "com.install4j.runtime.beans.screens.";
    static final String[] SUITE = {S + "InitInstallerScreen", R + "InstallationDirectoryScreen", S + "SelectProductScreen",
        S + "ConfigurationScreen", S + "InternetDownloadScreen", R + "InstallationScreen", A + "PreInstallAction", "files", A + "PostInstallAction",
        S + "EnvironmentCheckingForJScreen", S + "InstallingProductScreen", S + "InstallationFailedFilesScreen",
        S + "InstallingIdeProductFinalizingScreen", S + "CompleteInstallerScreen", R + "FinishedScreen"};
    static final String[] UNATTENDED = {"-unattended", R + "InstallationScreen", A + "PreInstallAction", "files", A + "PostInstallAction"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A scratch install directory with the installer's payload: a launcher's shortcut and the resources. */
    File installDir(String name) throws Exception {
        File dir = tmp.newFolder(name);
        write(new File(dir, "installer/payload/Sample Modeler 12.0.desktop"), "[Desktop Entry]\nName=Sample Modeler 12.0\n");
        write(new File(dir, "installer/payload/resources/vpproductinstallation.xml"), "<products/>\n");
        new File(dir, "home").mkdir();
        return dir;
    }

    static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    static String read(File f) throws Exception {
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Runs the host in dir; "-Dname=value" arguments go to the JVM. Returns its output. */
    static String host(File dir, String... args) throws Exception {
        List cmd = new ArrayList(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + new File(dir, "home"), "-cp", System.getProperty("installer.jar") + File.pathSeparator
                + new File(Install4jHost.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath()));
        for (String a : args) if (a.startsWith("-D")) cmd.add(a);
        cmd.add(Install4jHost.class.getName());
        for (String a : args) if (!a.startsWith("-D")) cmd.add(a);
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "host.out")).start();
        assertTrue("host finished", p.waitFor(60, TimeUnit.SECONDS));
        return read(new File(dir, "host.out"));
    }

    @Test(timeout = 120000)
    public void suiteInstallRegistersTheChosenProductsWithTheirFilesAndShortcutAndRefusesAPathWithAnExclamationMark() throws Exception {
        File dir = installDir("suite");
        String path = dir.getCanonicalPath();
        List args = new ArrayList(Arrays.asList(SUITE));
        args.add(0, "-Dtick=Logizian 12.0");
        String out = host(dir, (String[]) args.toArray(new String[0]));
        assertTrue(out, out.contains("button Logizian 12.0 (selected)\n") && out.contains("shown ConfigurationScreen")
                && out.contains("shown InstallingIdeProductFinalizingScreen") && out.endsWith("shown FinishedScreen: Finished\n"));
        // the downloads can be cancelled, and Next stays hidden: the page moves on by itself
        assertTrue(out, out.contains("shown InternetDownloadScreen: Downloads\nhidden: Next\n"));
        String products = read(new File(dir, "resources/.product_installation.xml"));
        assertTrue(products, products.contains("id=\"vp\" installationPath=\"" + path + "\"")
                && products.contains("id=\"lz\" installationPath=\"" + path + "\""));
        assertTrue(read(new File(dir, "home/.vpsuite_installation.xml")).contains("<suite path=\"" + path + "\"/>"));
        assertTrue(read(new File(dir, "resources/.vpsuite_installation.properties")).contains("id=vp"));
        // the created files are handed to install4j's uninstaller, the copied shortcut is recorded
        assertTrue(out, out.contains("uninstall file " + path + "/resources/.vpsuite_installation.properties"));
        assertTrue(read(new File(dir, "resources/.shortcut_installation.xml")).contains("path=\"" + path + "/Sample Modeler 12.0.desktop\""));

        // a second install shows the installed Eclipse integration ticked and keeps it
        File again = installDir("again");
        File eclipse = new File(tmp.getRoot(), "eclipse");
        write(new File(eclipse, "eclipse"), "");
        new File(eclipse, "plugins/org.eclipse.platform_4.3.0.v20130605").mkdirs();
        new File(eclipse, "dropins").mkdirs();
        List first = new ArrayList(Arrays.asList(SUITE));
        first.addAll(0, Arrays.asList("-Dtick=SDE 12.0 for Eclipse", "-Dtype=" + eclipse));
        host(again, (String[]) first.toArray(new String[0]));
        // a run ended on its product page leaves the installed products as they were
        host(again, S + "InitInstallerScreen", R + "InstallationDirectoryScreen", S + "SelectProductScreen");
        assertTrue(read(new File(again, "resources/.product_installation.xml")).contains("id=\"sdeec\""));
        assertTrue(read(new File(eclipse, "sde/.vpsuite_installation.properties")).contains("id=sdeec"));
        // and so does a run whose product page was first shown for a refused directory
        List rerun = new ArrayList(Arrays.asList(SUITE));
        rerun.add(0, "-Ddirs=" + new File(tmp.getRoot(), "x!y") + "|" + again.getCanonicalPath());
        out = host(again, (String[]) rerun.toArray(new String[0]));
        assertTrue(out, out.contains("dialog: Invalid Installation Directory") && out.contains("button SDE 12.0 for Eclipse (selected)\n")
                && out.endsWith("shown FinishedScreen: Finished\n"));
        assertTrue(read(new File(eclipse, "sde/.vpsuite_installation.properties")).contains("id=sdeec"));

        File bang = installDir("a!b");
        out = host(bang, SUITE);
        assertTrue(out, out.contains("dialog: Invalid Installation Directory: Cannot install Acme Modeler Installation in "
                + bang.getCanonicalPath() + " \nbecause the path contains exclamation mark ( ! ), please select another folder."));
        // sent back to the directory screen, again and again: nothing gets installed
        assertTrue(out, out.indexOf("shown InstallationDirectoryScreen") < out.lastIndexOf("shown InstallationDirectoryScreen"));
        assertFalse(out.contains("shown InstallationScreen"));
    }

    @Test(timeout = 120000)
    public void unattendedInstallAppliesInstallConfigAndABadServerNodeRejectsIt() throws Exception {
        File dir = installDir("quiet");
        write(new File(dir, "installer/install_config.xml"), "<Installation programGroup=\"Modeling Tools\">"
                + "<FloatingLicenseServer host=\"127.0.0.1\" port=\"1998\" accessCode=\"code\"/></Installation>");
        String out = host(dir, UNATTENDED);
        assertTrue(out, out.contains("variable sys.programGroupName = Modeling Tools") && out.contains("[Installation Completed]"));
        assertTrue(read(new File(dir, "resources/.product_installation.xml")).contains("id=\"vp\""));
        String config = read(new File(dir, "home/floatinglicense.config"));
        assertTrue(config, config.contains("host=\"127.0.0.1\"") && config.contains("port=\"1998\""));

        // no install_config.xml: the main product goes into the installation directory
        File plain = installDir("plain");
        out = host(plain, UNATTENDED);
        assertTrue(out, out.contains("[Installation Completed]"));
        assertTrue(read(new File(plain, "resources/.product_installation.xml")).contains("id=\"vp\" installationPath=\"" + plain.getCanonicalPath() + "\""));

        File bad = installDir("bad");
        write(new File(bad, "installer/install_config.xml"), "<Installation programGroup=\"Modeling Tools\">"
                + "<FloatingLicenseServer host=\"127.0.0.1\" port=\"none\"/></Installation>");
        out = host(bad, UNATTENDED);
        assertTrue(out, out.contains("Failed to read the Floating License Server connection setting.\n[Installation Rejected]\ncanceled"));
        assertFalse(out.contains("PostInstallAction"));
        assertFalse(new File(bad, "resources/.product_installation.xml").exists());
    }

    @Test(timeout = 120000)
    public void floatingLicenseServerInstallWritesTheServerSettingsAndItsKey() throws Exception {
        File dir = tmp.newFolder("fls");
        write(new File(dir, "scripts/StartFloatingLicenseServer.sh"), "#!/bin/sh\n");
        File key = write(new File(tmp.getRoot(), "server.keys"), "KEY\n");
        String f = S + "floatinglicense.";
        String out = host(dir, "-Dtype=2000|" + key + "|admin@x.example|server@x.example|mail.x.example|25|mailer|secret",
                f + "LicenseServerInitInstallerScreen", f + "ServerConfigScreen", f + "AdminEmailScreen",
                f + "PrepareServerInstallerScreen", R + "InstallationScreen", A + "PrepareServerAction",
                f + "CompleteInstallerScreen", R + "FinishedScreen");
        assertTrue(out, out.contains("shown AdminEmailScreen") && out.contains("PrepareServerAction: true")
                && out.endsWith("shown FinishedScreen: Finished\n"));
        assertEquals("2000\nadmin@x.example\nserver@x.example\nmail.x.example\n25\nmailer\nc2VjcmV0\n",
                read(new File(dir, "bin/SuiteInstaller.LicenseServer.server.PortSetting")).replace("\r", ""));
        assertEquals("KEY\n", read(new File(dir, "bin/server.keys")));
        assertTrue(new File(dir, "scripts/StartFloatingLicenseServer.sh").canExecute());

        // the screens alone: the prepare screen writes the settings before any file is installed
        File fresh = tmp.newFolder("fresh");
        host(fresh, "-Dtype=2001|" + key + "|admin@x.example", f + "LicenseServerInitInstallerScreen", f + "ServerConfigScreen",
                f + "AdminEmailScreen", f + "PrepareServerInstallerScreen", R + "InstallationScreen", R + "FinishedScreen");
        assertTrue(read(new File(fresh, "bin/SuiteInstaller.LicenseServer.server.PortSetting")).startsWith("2001"));
    }

    @Test(timeout = 120000)
    public void uninstallRemovesTheProductsTheirRegistryEntriesAndShortcuts() throws Exception {
        File dir = installDir("suite");
        String path = dir.getCanonicalPath();
        write(new File(dir, "installer/install_config.xml"), "<Installation/>");
        host(dir, UNATTENDED);
        assertTrue(read(new File(dir, "home/.vpsuite_installation.xml")).contains(path));
        // the product's own shortcut, as an earlier install recorded it
        File shortcut = write(new File(dir, "home/.local/share/applications/Example_Modeler_12.0.desktop"), "[Desktop Entry]\n");
        write(new File(dir, "resources/.shortcut_installation.xml"), "<shortcuts><shortcut id=\"vp\" name=\"" + shortcut.getName()
                + "\" parent=\"" + shortcut.getParent() + "\" path=\"" + shortcut + "\"/></shortcuts>");
        String out = host(dir, A + "UninstallAction");
        assertTrue(out, out.contains("UninstallAction: true"));
        assertFalse(new File(dir, "resources/.product_installation.xml").exists());
        assertFalse(new File(dir, "resources/.vpsuite_installation.properties").exists());
        assertFalse(read(new File(dir, "home/.vpsuite_installation.xml")).contains(path));
        assertFalse(shortcut.exists());

        // the licence server's uninstaller removes its product's shortcuts only
        File fls = tmp.newFolder("fls");
        File start = write(new File(fls, "home/Desktop/Start Floating License Server.desktop"), "[Desktop Entry]\n");
        write(new File(fls, "resources/.shortcut_installation.xml"), "<shortcuts><shortcut id=\"floatinglicense_start\" name=\""
                + start.getName() + "\" parent=\"" + start.getParent() + "\" path=\"" + start + "\"/></shortcuts>");
        out = host(fls, A + "UninstallLicenseServerAction");
        assertTrue(out, out.contains("UninstallLicenseServerAction: true"));
        assertFalse(start.exists());
    }

    @Test(timeout = 120000)
    public void finishFormListsTheInstalledProductsAndStartsTheChosenOnesLauncher() throws Exception {
        File dir = installDir("ag");
        write(new File(dir, "installer/payload/Agilian"), "#!/bin/sh\necho started > started.txt\n").setExecutable(true);
        String out = host(dir, S + "AGInitInstallerScreen", R + "InstallationDirectoryScreen", S + "InternetDownloadScreen",
                R + "InstallationScreen", A + "AGPreInstallAction", "files", A + "PostInstallAction",
                S + "EnvironmentCheckingForJScreen", S + "InstallingProductScreen", S + "InstallationFailedFilesScreen",
                S + "CompleteInstallerScreen", R + "FinishedScreen", S + "StartProductFormComponent");
        // Agilian's installer goes from installing straight to completion
        assertFalse(out, out.contains("shown InstallationFailedFilesScreen"));
        assertTrue(out, out.contains("button Agilian (selected)\nbutton Don't start\nform completed: true"));
        assertEquals("started\n", read(new File(dir, "started.txt")));
    }
}
