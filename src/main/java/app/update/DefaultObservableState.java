package app.update;

/**
 * Plain state that is never available, valid or complete, so isEnabledNow() and isFinished() are
 * always false.
 */
public class DefaultObservableState extends ObservableState {

    @Override
    protected void refresh() {
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean isValid() {
        return false;
    }

    @Override
    protected boolean isComplete() {
        return false;
    }
}
