package app.update;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Scratch update servers and installations for the updater tests, made with the project's own
 * GenerateVPUpdateXML, and child JVMs started from the built jar.
 */
class UpdateFixture {

    static final String JAR = System.getProperty("installer.jar");

    /** A child JVM: java -cp platforminstaller.jar main args, in dir, output merged. */
    static Process start(File dir, String main, String... args) throws Exception {
        List cmd = new ArrayList();
        cmd.add(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath());
        cmd.add("-cp");
        cmd.add(JAR);
        cmd.add(main);
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    }

    /** Runs a main to its end and returns what it printed. */
    static String run(File dir, String main, String... args) throws Exception {
        Process p = start(dir, main, args);
        p.getOutputStream().close();
        String out = readAll(p.getInputStream());
        p.waitFor();
        return out;
    }

    static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** GenerateVPUpdateXML over base, writing base/resources/vpproductinstallation.xml. */
    static String generate(File base, String version, String build) throws Exception {
        new File(base, "resources").mkdirs();
        return run(base, "platform.installer.deploy.GenerateVPUpdateXML", "-product", "vp", "-buildNumber", build,
                "-buildVersion", version, "-productUpdateXmlPath", new File(base, "resources/vpproductinstallation.xml").getPath(),
                "-relativeDir", ".", "-featureName", "f", "-baseDir", base.getPath(), "-exclude", "excl");
    }

    /**
     * The server at build 20150201: lib/a.jar changed, lib/b.jar the same, lib/c.jar new, excl/skip.txt
     * excluded, a Windows-only bin/vp_windows/w.dll, and lib/platforminstaller.jar.
     */
    static File server(File root) throws Exception {
        File srv = new File(root, "srv");
        write(new File(srv, "lib/a.jar"), "new");
        write(new File(srv, "lib/b.jar"), "same");
        write(new File(srv, "lib/c.jar"), "added");
        write(new File(srv, "excl/skip.txt"), "x");
        write(new File(srv, "bin/vp_windows/w.dll"), "w");
        generate(srv, "12.0", "20150201");
        Files.copy(new File(JAR).toPath(), new File(srv, "lib/platforminstaller.jar").toPath());
        return srv;
    }

    /** Starts the stand-in HTTP server on dir; puts its URL, without the last '/', in url[0]. */
    static Process serve(File dir, String[] url) throws Exception {
        Process http = start(dir, "UpdateHttpServer", dir.getPath());
        String line = new BufferedReader(new InputStreamReader(http.getInputStream())).readLine();
        url[0] = line.substring(0, line.length() - 1);
        return http;
    }

    /**
     * An installation at the given suite version and build: lib/a.jar old, lib/b.jar changed by
     * the user since, lib/d.jar gone from the server.
     */
    static File install(File root, String version, String build) throws Exception {
        File inst = new File(root, "inst");
        write(new File(inst, "lib/a.jar"), "old");
        write(new File(inst, "lib/b.jar"), "same");
        write(new File(inst, "lib/d.jar"), "gone");
        generate(inst, version, build);
        write(new File(inst, "lib/b.jar"), "mine");
        new File(inst, "bin").mkdirs();
        Files.copy(new File(JAR).toPath(), new File(inst, "lib/platforminstaller.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
        return inst;
    }

    /**
     * Waits for the relaunched updater, which works on after the first one has exited, to save
     * resources/update.properties: the step after rewriting the install XML.
     */
    static void awaitFinish(final File inst) throws Exception {
        if (!waitUntil(60000, new Callable() {
            public Object call() {
                return Boolean.valueOf(new File(inst, "resources/update.properties").exists());
            }
        })) {
            throw new AssertionError("the update did not finish");
        }
    }

    /** Polls until the condition holds or the time is up; true when it held. */
    static boolean waitUntil(long millis, Callable condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(200);
        }
        return Boolean.TRUE.equals(condition.call());
    }
}
