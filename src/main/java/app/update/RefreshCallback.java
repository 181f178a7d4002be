package app.update;

/**
 * Told by a DialogHelper panel when its content has changed size (onRefresh) or has been shown
 * again (onRetry), so the owner can lay itself out again.
 */
public interface RefreshCallback {
    void onRefresh();

    void onRetry();
}
