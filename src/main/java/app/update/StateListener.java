/*
 * Callbacks ObservableState invokes synchronously after each setter, carrying the new value even
 * when it is unchanged.
 */
package app.update;

public interface StateListener {

    void onLabelChanged(String label);

    void onDescriptionChanged(String description);

    void onPositionChanged(int position);

    void onCountChanged(int count);

    void onLimitChanged(int limit);

    void onEnabledChanged(boolean isEnabled);
}
