package app.update;

/**
 * Makes the objects that start other programs: child JVMs (ProcessLauncher) and native
 * programs (ApplicationRegistration).
 */
public class ProcessFactory {

    private static final ProcessFactory instance = new ProcessFactory();

    private ProcessFactory() {
    }

    public static ProcessFactory getInstance() {
        return instance;
    }

    public ProcessLauncher createLauncher() {
        return new ProcessLauncher();
    }

    public ApplicationRegistration getRegistration() {
        return new ApplicationRegistration();
    }
}
