package app.update;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.TemporaryFolder;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs one test method in a child JVM whose home and temporary directories lie in the parent's
 * scratch folder: every SetupPage leaves a shutdown hook that uninstalls its installed steps and
 * rewrites the suite registry in the user's home when the JVM ends.
 */
class ChildJvm {

    private static final String CHILD = "childjvm.test";

    /** In the parent: runs the method in a child JVM and returns true; in the child: false. */
    static boolean forward(Class testClass, String method, TemporaryFolder tmp) throws Exception {
        if (System.getProperty(CHILD) != null) {
            return false;
        }
        List cmd = new ArrayList();
        cmd.add(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath());
        cmd.add("-D" + CHILD + "=true");
        cmd.add("-Duser.home=" + tmp.newFolder("childhome").getPath());
        cmd.add("-Djava.io.tmpdir=" + tmp.getRoot().getPath());
        cmd.add("-cp");
        cmd.add(System.getProperty("installer.jar") + File.pathSeparator + location(ChildJvm.class)
                + File.pathSeparator + location(org.junit.Test.class) + File.pathSeparator + location(org.hamcrest.Matcher.class));
        cmd.addAll(Arrays.asList(new String[] { ChildJvm.class.getName(), testClass.getName(), method }));
        Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
        p.getOutputStream().close();
        String out = UpdateFixture.readAll(p.getInputStream());
        assertEquals(out, 0, p.waitFor());
        return true;
    }

    private static String location(Class c) throws Exception {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    public static void main(String[] args) throws Exception {
        Result result = new JUnitCore().run(Request.method(Class.forName(args[0]), args[1]));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() && result.getRunCount() == 1 ? 0 : 1);
    }
}
