package app.update;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Static logging of the whole suite. Every message goes to each registered {@link LogSink} with
 * its level; the sinks decide what to write (FileLogger, FileUpdateLogger). With enable(true) the
 * messages are also printed on the console, for the command-line tools that register no sink.
 * The debug flag is only held here: the sinks read it through isDebug().
 */
public class Log {

    private static final int PLAIN = 0;
    private static final int DEBUG = 1;
    private static final int INFO = 2;
    private static final int WARN = 3;
    private static final int ERROR = 4;
    private static final int FATAL = 5;

    private static final List loggers = new ArrayList();

    // The streams the process started with: a parent process reads and writes the updater's
    // "[auto_update]" lines through them.
    private static final PrintStream console = System.out;
    private static final InputStream input = System.in;

    private static boolean debug;
    private static boolean enabled;

    private Log() {
    }

    public static void addLogger(LogSink logger) {
        synchronized (loggers) {
            loggers.add(logger);
        }
    }

    public static void setDebug(boolean debugMode) {
        debug = debugMode;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Turns the printing of every message on the console on or off.
     */
    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static PrintStream console() {
        return console;
    }

    public static InputStream getInput() {
        return input;
    }

    public static void log(String message) {
        write(message, PLAIN);
    }

    public static void log(Throwable t) {
        write(String.valueOf(t), PLAIN);
    }

    public static void debug(String message) {
        write(message, DEBUG);
    }

    public static void debug(Throwable t) {
        write(String.valueOf(t), DEBUG);
    }

    public static void debugException(Throwable t) {
        write(stackTrace(t), DEBUG);
    }

    public static void info(String message) {
        write(message, INFO);
    }

    public static void info(Throwable t) {
        write(String.valueOf(t), INFO);
    }

    public static void infoException(Throwable t) {
        write(stackTrace(t), INFO);
    }

    public static void warn(String message) {
        write(message, WARN);
    }

    public static void warn(Throwable t) {
        write(String.valueOf(t), WARN);
    }

    public static void warnException(Throwable t) {
        write(stackTrace(t), WARN);
    }

    public static void error(String message) {
        write(message, ERROR);
    }

    public static void error(Throwable t) {
        write(String.valueOf(t), ERROR);
    }

    /**
     * Logs the stack trace of t as an error.
     */
    public static void exception(Throwable t) {
        write(stackTrace(t), ERROR);
    }

    public static void fatal(String message) {
        write(message, FATAL);
    }

    /**
     * A message that is always shown on the console as well as logged (in debug mode the sinks
     * print it already).
     */
    public static void print(String message) {
        write(message, PLAIN);
        if (!enabled && !debug) {
            console.println(message);
        }
    }

    public static void print(Throwable t) {
        print(stackTrace(t));
    }

    private static void write(String message, int level) {
        if (enabled) {
            console.println(message);
        }
        LogSink[] sinks;
        synchronized (loggers) {
            sinks = new LogSink[loggers.size()];
            loggers.toArray(sinks);
        }
        for (int i = 0; i < sinks.length; i++) {
            try {
                sinks[i].log(message, level);
            } catch (Exception e) {
                // a failing sink must not stop the others or the caller
            }
        }
    }

    private static String stackTrace(Throwable t) {
        if (t == null) {
            return "null";
        }
        StringWriter buffer = new StringWriter();
        PrintWriter writer = new PrintWriter(buffer);
        t.printStackTrace(writer);
        writer.flush();
        return buffer.toString();
    }
}
