package app.update;

/**
 * Called by a key row to bring its message view up to date with the key panel.
 */
public interface KeyExecutor {
    void execute(KeyPanel keyPanel, KeyEntry messageView);
}
