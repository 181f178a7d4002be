package app.update;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

/**
 * A scratch suite installation for the launcher, uninstaller and licence-server tests: its
 * directory (holding resources/vpproductinstallation.xml), a scratch home and temp directory,
 * products installed into it by the program's own ProductRemover.install, and child JVMs started
 * from the built jar in the suite directory (with the test classes on the class path, for the
 * scenario mains that drive windows).
 */
public class SuiteFixture {

    public final File root;
    public final File suite;
    public final File home;
    public final File tmp;
    private final String oldHome;

    public SuiteFixture(File root) throws Exception {
        this.root = root;
        suite = new File(root, "suite");
        home = new File(root, "home");
        tmp = new File(root, "tmp");
        home.mkdirs();
        tmp.mkdirs();
        write(new File(suite, "resources/vpproductinstallation.xml"), "<products/>");
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(suite));
        InstallerEnvironment.getInstance().setProject(new VpInstaller());
    }

    public void close() {
        System.setProperty("user.home", oldHome);
    }

    /** Installs the product into dir as the installers do, recording the given files as its own. */
    public Product2 install(Product2 product, File dir, File[] files) throws Exception {
        InstallTarget target = product.getInstallerHandler();
        target.setSelected(true);
        target.setInstallPath(dir.getPath());
        for (int i = 0; i < files.length; i++) {
            write(files[i], "x");
            target.addFile(files[i]);
        }
        ProductRemover.install(product);
        return product;
    }

    /** A child JVM running main in the suite directory, its output going to out. */
    public Process start(File out, String main, String[] args) throws Exception {
        String testClasses = new File(SuiteFixture.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        List cmd = new ArrayList(Arrays.asList(new String[] { new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home.getPath(), "-Djava.io.tmpdir=" + tmp.getPath(),
                "-cp", System.getProperty("installer.jar") + File.pathSeparator + testClasses, main }));
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).directory(suite).redirectErrorStream(true).redirectOutput(out).start();
    }

    /**
     * Runs main to its end (ended after 60 s); returns its exit code followed by a line break and
     * its output.
     */
    public String run(String main, String[] args) throws Exception {
        File out = File.createTempFile("out", ".txt", tmp);
        Process p = start(out, main, args);
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly().waitFor();
        }
        return p.exitValue() + "\n" + read(out);
    }

    /** Everything the program logged to its log files in the scratch temp directory. */
    public String logs() throws Exception {
        StringBuffer text = new StringBuffer();
        File[] files = tmp.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().endsWith(".log")) {
                text.append(read(files[i]));
            }
        }
        return text.toString();
    }

    /** Waits up to 30 s for the file to hold the text; returns the file's text. */
    public static String await(File file, String text) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !(file.exists() && read(file).contains(text))) {
            Thread.sleep(100);
        }
        return file.exists() ? read(file) : "";
    }

    /** An executable script that appends its name and arguments to launched.txt in its cwd. */
    public static File script(File file) throws Exception {
        write(file, "#!/bin/sh\necho " + file.getName() + " \"$@\" >> launched.txt\n");
        file.setExecutable(true);
        return file;
    }

    /**
     * Test-side driver: runs the main args[0] without arguments, or with "silent" when args[1] is
     * "-silent"; then for each further argument prints the next message shown and presses that
     * button in it.
     */
    public static void main(final String[] args) throws Exception {
        final boolean silent = args.length > 1 && "-silent".equals(args[1]);
        new Thread() {
            public void run() {
                try {
                    Class.forName(args[0]).getMethod("main", String[].class).invoke(null, new Object[] { silent ? new String[] { "silent" } : new String[0] });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        for (int i = silent ? 2 : 1; i < args.length; i++) {
            JOptionPane pane = (JOptionPane) SwingDriver.await(JOptionPane.class, null);
            System.out.println("SHOWN " + pane.getMessage());
            SwingDriver.answer("", args[i]);
            while (pane.isShowing()) {
                Thread.sleep(50);
            }
        }
        Thread.sleep(30000);
        System.exit(3);
    }

    public static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    public static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

}
