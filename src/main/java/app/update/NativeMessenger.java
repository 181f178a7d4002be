package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the suite's own programs by name. A name is the main class of a program of the suite
 * (e.g. "LicenseServer", or an entry such as "v.RD"); the program runs in a JVM of this Java home,
 * in the working directory (the installation directory), with this program's class path followed
 * by the jars in the installation's lib directory. The program shares this process's console.
 */
public class NativeMessenger {

    /**
     * Runs the program with the arguments and returns when it has ended (a server returns when it
     * is shut down; "-shutdown" asks a running one to stop).
     */
    public static void launch(String name, String[] args) throws Exception {
        Process process = start(name, args);
        int exitCode = process.waitFor();
        Log.debug(name + " ended: " + exitCode);
    }

    /**
     * Hands the arguments (a file to open, or none) to the program and returns without waiting.
     * The viewer keeps a single instance: its own launcher passes a later start's arguments on to
     * the copy that already runs, so the file reaches the running viewer, or this start becomes
     * the running viewer.
     */
    public static void send(String name, String[] args) throws Exception {
        start(name, args);
    }

    private static Process start(String name, String[] args) throws Exception {
        File installDir = new File(System.getProperty("user.dir"));
        List command = new ArrayList();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-classpath");
        command.add(getClassPath(installDir));
        command.add(name);
        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            command.add(args[i]);
        }
        Log.debug("starting " + command);
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.directory(installDir);
        builder.inheritIO();
        return builder.start();
    }

    private static String getClassPath(File installDir) {
        StringBuffer classPath = new StringBuffer(System.getProperty("java.class.path"));
        File[] files = new File(installDir, "lib").listFiles();
        int count = files == null ? 0 : files.length;
        for (int i = 0; i < count; i++) {
            if (files[i].getName().endsWith(".jar")) {
                classPath.append(File.pathSeparator).append(files[i].getAbsolutePath());
            }
        }
        return classPath.toString();
    }
}
