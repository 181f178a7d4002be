package app.update;

/**
 * Receives every message that goes through {@link Log}, with its level (1 debug, 2 info, 3 warning,
 * 4 error, 5 fatal, 0 a plain message). Registered with Log.addLogger or FileLogger.registerLogger.
 */
public interface LogSink {

    void log(String message, int level);
}
