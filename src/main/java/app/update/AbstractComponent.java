/*
 * Base for installation progress components that holds one owner reference set by setOwner,
 * accepts every child by default, and leaves the child-change, enter and leave hooks empty for
 * subclasses to override.
 */
package app.update;

public abstract class AbstractComponent implements InstallationProgress {

    private ComponentOwner owner;

    public void setOwner(ComponentOwner value) {
        this.owner = value;
    }

    protected ComponentOwner getOwner() {
        return owner;
    }

    public boolean accepts(InstallationProgress child) {
        return true;
    }

    public void onChildChanged(InstallationProgress oldChild,
            InstallationProgress newChild) {
    }

    public void onEnter() {
    }

    public void onLeave() {
    }
    
}
