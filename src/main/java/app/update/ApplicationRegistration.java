package app.update;

import java.io.IOException;

/**
 * The launch of a native program (a product launcher, an IDE): its command line, whether it runs
 * through the system shell, and whether it is ended together with this program. Its output goes
 * line by line to the output listener, if one is set.
 */
public class ApplicationRegistration {

    private String[] command;
    private boolean useShell;
    private boolean recursive;
    private ProcessOutputListener outputListener;

    ApplicationRegistration() {
    }

    /**
     * The program and its arguments.
     */
    public void setCommand(String[] command) {
        this.command = command;
    }

    /**
     * With true the command line is run by the system shell (cmd /c on Windows, /bin/sh -c
     * elsewhere).
     */
    public void setUseShell(boolean useShell) {
        this.useShell = useShell;
    }

    /**
     * With true the started program is ended when this program exits; with false (the default)
     * it goes on running on its own.
     */
    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public void setOutputListener(ProcessOutputListener outputListener) {
        this.outputListener = outputListener;
    }

    /**
     * Starts the program. With wait, returns when it has ended, true if it ended with exit code 0;
     * without, true once it has started. False if it could not be started.
     */
    public boolean register(boolean wait) {
        String[] cmd = command;
        if (useShell) {
            StringBuffer line = new StringBuffer();
            for (int i = 0; i < command.length; i++) {
                if (i > 0) {
                    line.append(' ');
                }
                line.append(command[i]);
            }
            if (Platform.isWindows()) {
                cmd = new String[] { "cmd", "/c", line.toString() };
            } else {
                cmd = new String[] { "/bin/sh", "-c", line.toString() };
            }
        }
        final Process process;
        try {
            process = Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            Log.error(e);
            return false;
        }
        if (recursive) {
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    process.destroy();
                }
            });
        }
        Thread[] readers = ProcessLauncher.readOutput(process, outputListener);
        if (!wait) {
            return true;
        }
        try {
            int exitCode = process.waitFor();
            for (int i = 0; i < readers.length; i++) {
                readers[i].join();
            }
            return exitCode == 0;
        } catch (InterruptedException e) {
            Log.debug(e);
            return false;
        }
    }
}
