package app.update;

/**
 * One step of a progress chain: a {@link ProgressTransitionHandler} gives every step itself as owner,
 * enters the active step and leaves it again when the chain moves on.
 */
public interface InstallationProgress {

    void setOwner(ComponentOwner owner);

    void onEnter();

    void onLeave();
}
