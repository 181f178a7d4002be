package app.update;

/**
 * Moves a progress chain on; a step calls it with itself when it is done (or wants to go back).
 */
public interface ComponentOwner {

    /**
     * Leaves the given step and enters the one after it, if the given step is the active one.
     */
    void navigateToNextScreen(InstallationProgress completed);

    /**
     * Leaves the given step and enters the one before it, if the given step is the active one.
     */
    void navigateToPreviousScreen(InstallationProgress completed);
}
