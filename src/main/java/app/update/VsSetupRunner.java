/*
 * Runs the IDE setup program for a component and then resumes the installer project.
 */
package app.update;

import java.io.File;

public class VsSetupRunner implements Runnable {
    
    private AbstractEditionProduct component;
    
    public VsSetupRunner(AbstractEditionProduct component) {
        this.component = component;
    }
    
    /**
     * Passes four arguments: the installation directory, the SetupVS.exe path inside the
     * integration directory, the handler's install path, and javaw.exe under the JRE bin
     * directory. For example, integration dir sde/sdevs2010 gives sde/sdevs2010/SetupVS.exe.
     */
    public void run() {
        ((EnvironmentSetup) component.getIde()).runSetup(
            InstallerEnvironment.getInstance().getInstallationDirectory(),
            component.getIntegrationDir() + File.separator + "SetupVS.exe",
            component.getInstallerHandler().getInstallPath(),
            new File(
                new File(
                    InstallerEnvironment.getInstance().getJreDirectory(),
                    "bin"
                ),
                "javaw.exe"
            )
        );
        // Runs on both the threaded and inline paths; inline, the caller calls resume()
        // again.
        InstallerEnvironment.getInstance().getProject().resume();
    }
    
}
