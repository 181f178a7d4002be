package app.update;

/**
 * Plain state that can never be canceled, so canCancel() and requestCancel() are always false.
 */
public class DefaultObservableState extends ObservableState {

    @Override
    protected void refresh() {
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    protected boolean isCanceled() {
        return false;
    }

    @Override
    protected boolean cancel() {
        return false;
    }
}
