package app.update;

/**
 * Receives the messages of a stub replacement or a configuration write.
 */
public interface StubCallback {
    void log(String message);
}
