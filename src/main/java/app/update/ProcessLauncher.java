package app.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a Java program in a child JVM: the java of a Java home (this JVM's by default), VM
 * arguments, class path (this JVM's by default), main class, program arguments and working
 * directory. The child's output goes line by line to the output listener, if one is set.
 */
public class ProcessLauncher {

    private String javaHome;
    private String[] classPath;
    private String mainClass;
    private String[] vmArguments;
    private String[] arguments;
    private String workingDirectory;
    private ProcessOutputListener outputListener;
    private Process process;

    ProcessLauncher() {
    }

    /**
     * Clears every setting, so the launcher can be set up anew.
     */
    public void reset() {
        javaHome = null;
        classPath = null;
        mainClass = null;
        vmArguments = null;
        arguments = null;
        workingDirectory = null;
        outputListener = null;
        process = null;
    }

    public void setJavaHome(String javaHome) {
        this.javaHome = javaHome;
    }

    public void setClassPath(String[] classPath) {
        this.classPath = classPath;
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    public void setVmArguments(String[] vmArguments) {
        this.vmArguments = vmArguments;
    }

    public void setArguments(String[] arguments) {
        this.arguments = arguments;
    }

    public void setWorkingDirectory(String workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    public void setOutputListener(ProcessOutputListener outputListener) {
        this.outputListener = outputListener;
    }

    /**
     * Starts the child JVM. With wait, returns only when it has ended and all its output has been
     * handed to the listener. A child that cannot be started throws an IllegalStateException.
     */
    public Process launch(boolean wait) {
        List cmd = new ArrayList();
        String home = javaHome != null ? javaHome : System.getProperty("java.home");
        cmd.add(home + File.separator + "bin" + File.separator + "java");
        addAll(cmd, vmArguments);
        cmd.add("-classpath");
        cmd.add(classPath != null ? join(classPath) : System.getProperty("java.class.path"));
        cmd.add(mainClass);
        addAll(cmd, arguments);
        String[] command = new String[cmd.size()];
        cmd.toArray(command);

        File dir = workingDirectory != null ? new File(workingDirectory) : null;
        try {
            process = Runtime.getRuntime().exec(command, null, dir);
        } catch (IOException e) {
            Log.exception(e);
            throw new IllegalStateException("Cannot start " + mainClass + ": " + e);
        }
        Thread[] readers = readOutput(process, outputListener);
        if (wait) {
            try {
                process.waitFor();
                for (int i = 0; i < readers.length; i++) {
                    readers[i].join();
                }
            } catch (InterruptedException e) {
                Log.debug(e);
            }
        }
        return process;
    }

    /**
     * The process last started, or null before launch.
     */
    public Process getProcess() {
        return process;
    }

    /**
     * Reads the standard and error output of p on two threads, handing each line to listener
     * (the output is read and dropped when listener is null, so a full pipe cannot stop p).
     */
    static Thread[] readOutput(Process p, ProcessOutputListener listener) {
        Thread[] readers = new Thread[] {
                new Thread(new OutputReader(p.getInputStream(), listener, false), "process output"),
                new Thread(new OutputReader(p.getErrorStream(), listener, true), "process error output")
        };
        for (int i = 0; i < readers.length; i++) {
            readers[i].setDaemon(true);
            readers[i].start();
        }
        return readers;
    }

    private static void addAll(List list, String[] values) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                list.add(values[i]);
            }
        }
    }

    private static String join(String[] paths) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < paths.length; i++) {
            if (i > 0) {
                buf.append(File.pathSeparator);
            }
            buf.append(paths[i]);
        }
        return buf.toString();
    }

    private static class OutputReader implements Runnable {
        private final InputStream in;
        private final ProcessOutputListener listener;
        private final boolean error;

        OutputReader(InputStream in, ProcessOutputListener listener, boolean error) {
            this.in = in;
            this.listener = listener;
            this.error = error;
        }

        public void run() {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (listener == null) {
                            continue;
                        }
                        if (error) {
                            listener.onError(line);
                        } else {
                            listener.onOutput(line);
                        }
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                Log.debug(e);
            }
        }
    }
}
