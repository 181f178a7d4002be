/*
 * Progress state made of label, description, position, count, limit and an enabled flag, which
 * notifies StateListeners synchronously on every setter call. Subclasses supply refresh and the
 * cancel hooks, and the public final methods gate cancellation on the enabled flag. Listeners live
 * in a copy-on-write array, so adding or removing one during a notification leaves the loop in
 * progress alone. attach stores a ProgressPanel, refreshes, and then clears the panel's action.
 */
package app.update;

public abstract class ObservableState {
    private String label;
    private String description;
    private int position;
    private int count;
    private int limit;
    private boolean enabled;

    private StateListener[] listeners;
    private ProgressPanel handler;

    /**
     * Sets count -1, limit 0, position 0 and enabled true; no listener can be registered yet, so
     * the fired events reach no one. setEnabled calls the subclass's isCancelable while subclass
     * fields still hold their default values.
     */
    public ObservableState() {
        setCount(-1);
        setLimit(0);
        setPosition(0);
        setEnabled(true);
    }

    /**
     * refresh runs before the action is cleared, so the subclass updates its state first.
     */
    public final void attach(ProgressPanel handler) {
        this.handler = handler;
        refresh();
        notifyHandler();
    }

    protected abstract void refresh();

    /**
     * Does nothing until attach has supplied a handler.
     */
    protected void notifyHandler() {
        if (handler != null) {
            handler.clearAction();
        }
    }

    protected abstract boolean isCancelable();

    protected abstract boolean cancel();

    protected abstract boolean isCanceled();

    public final void setEnabled(boolean flag) {
        this.enabled = flag;
        // Fires the combined canCancel result rather than the raw flag, so listeners see false for
        // an uncancelable state even after setEnabled(true).
        fireEnabledChanged(canCancel());
    }

    /**
     * Both the stored flag and the subclass's isCancelable() must be true, so setEnabled(true)
     * alone does not make the state cancelable.
     */
    public final boolean canCancel() {
        return enabled && isCancelable();
    }

    public final boolean requestCancel() {
        // A disabled or uncancelable state is never canceled, whatever cancel() would say.
        return canCancel() ? cancel() : false;
    }

    /**
     * Asks the subclass directly, without the enabled check that requestCancel applies.
     */
    public final boolean wasCanceled() {
        return isCanceled();
    }

    public final void setLabel(String value) {
        this.label = value;
        fireLabelChanged(value);
    }

    public final String getLabel() {
        return label;
    }

    public final void setDescription(String value) {
        this.description = value;
        fireDescriptionChanged(value);
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Fires even when the value is unchanged, with no range check against count or limit.
     */
    public final void setPosition(int value) {
        this.position = value;
        firePositionChanged(value);
    }

    /**
     * Relative move: position 5 followed by advance(3) fires onPositionChanged(8).
     */
    public final void advance(int delta) {
        setPosition(position + delta);
    }

    public final int getPosition() {
        return position;
    }

    public final void setCount(int value) {
        this.count = value;
        fireCountChanged(value);
    }

    public final int getCount() {
        return count;
    }

    public final void setLimit(int value) {
        this.limit = value;
        fireLimitChanged(value);
    }

    public final int getLimit() {
        return limit;
    }

    /**
     * Each fire method reads the field once into a local, so a listener added or removed during
     * the loop takes part only from the next event.
     */
    protected final void fireLabelChanged(String value) {
        StateListener[] array = listeners;
        int length = array == null ? 0 : array.length;
        for (int i = 0; i < length; i++) {
            array[i].onLabelChanged(value);
        }
    }

    protected final void fireDescriptionChanged(String value) {
        StateListener[] array = listeners;
        int length = array == null ? 0 : array.length;
        for (int i = 0; i < length; i++) {
            array[i].onDescriptionChanged(value);
        }
    }

    protected final void fireCountChanged(int value) {
        StateListener[] array = listeners;
        int length = array == null ? 0 : array.length;
        for (int i = 0; i < length; i++) {
            array[i].onCountChanged(value);
        }
    }

    protected final void fireLimitChanged(int value) {
        StateListener[] array = listeners;
        int length = array == null ? 0 : array.length;
        for (int i = 0; i < length; i++) {
            array[i].onLimitChanged(value);
        }
    }

    protected final void firePositionChanged(int value) {
        StateListener[] array = listeners;
        int length = array == null ? 0 : array.length;
        for (int i = 0; i < length; i++) {
            array[i].onPositionChanged(value);
        }
    }

    protected final void fireEnabledChanged(boolean flag) {
        StateListener[] array = listeners;
        int length = array == null ? 0 : array.length;
        for (int i = 0; i < length; i++) {
            array[i].onEnabledChanged(flag);
        }
    }

    /**
     * Null is ignored; there is no duplicate check, so a listener added twice is notified twice.
     */
    public final void addListener(StateListener listener) {
        if (listener != null) {
            StateListener[] current = listeners;
            StateListener[] next;
            if (current == null) {
                next = new StateListener[]{listener};
            } else {
                int size = current.length;
                next = new StateListener[size + 1];
                System.arraycopy(current, 0, next, 0, size);
                next[size] = listener;
            }
            listeners = next;
        }
    }

    /**
     * Removes only the first identity match, so a listener added twice needs two calls. Example:
     * removing B from [A, B, C] copies A and then C into a two-slot array; removing the last
     * listener sets the field back to null.
     */
    public final void removeListener(StateListener listener) {
        if (listener != null) {
            StateListener[] current = listeners;
            int index = indexOf(listener, current);
            if (index != -1) {
                int size = current.length;
                // With size 1 the index is 0, so neither copy below runs and the null array is
                // never written to.
                StateListener[] next = size == 1 ? null : new StateListener[size - 1];
                if (index > 0) {
                    System.arraycopy(current, 0, next, 0, index);
                }
                if (index < size - 1) {
                    System.arraycopy(current, index + 1, next, index, size - index - 1);
                }
                listeners = next;
            }
        }
    }

    /**
     * Compares by identity, not by equals.
     */
    private final int indexOf(StateListener target, StateListener[] array) {
        if (target != null && array != null) {
            int length = array.length;
            for (int i = 0; i < length; i++) {
                StateListener candidate = array[i];
                if (candidate == target) {
                    return i;
                }
            }
        }
        return -1;
    }
}
