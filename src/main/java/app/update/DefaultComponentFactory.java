package app.update;

/**
 * The wizard's cancel check; this default lets every page cancel without asking. Installers
 * override {@link #canCancel(InstallationProgress2)} to ask the user first.
 */
public class DefaultComponentFactory {

    public DefaultComponentFactory() {
    }

    /**
     * @param step the page on show when Cancel was pressed
     * @return true when the wizard may be cancelled
     */
    public boolean canCancel(InstallationProgress2 step) {
        return true;
    }
}
