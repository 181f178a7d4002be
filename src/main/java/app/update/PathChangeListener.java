/*
 * Re-runs the owning path page's validation whenever its path selector reports a changed path.
 */
package app.update;

class PathChangeListener implements PathChangeListener2 {

    final PathSelectionPage page;

    PathChangeListener(PathSelectionPage page) {
        this.page = page;
    }

    public void onPathChanged(PathSelector pathSelector) {
        page.validateInput();
    }
}
