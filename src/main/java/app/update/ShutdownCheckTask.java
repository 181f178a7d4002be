/*
 * Runs on the event thread after the update page fills its table, and only asks the user to shut
 * the product down if the product is reported as running.
 */
package app.update;

import javax.swing.JOptionPane;

class ShutdownCheckTask implements Runnable {
    final PlatformUpdater manager;
    final UpdatePackPanel2 owner;
    
    ShutdownCheckTask(UpdatePackPanel2 owner, PlatformUpdater manager) {
        this.owner = owner;
        this.manager = manager;
    }
    
    public void run() {
        if (manager.getOptions().isRunning()) {
            UpdateOptions options = manager.getOptions();

            //Consult the user.
            int opt = owner.askShutdown(options);
            
            // After Yes, the user is warned only if the updater still reports that it cannot
            // proceed; No or closing the dialog does nothing here.
            if (opt == JOptionPane.YES_OPTION) {
                if (!manager.canProceed()) {
                    JOptionPane.showMessageDialog(owner.getComponent(),
                        "Please shutdown "
                            + options.getProductName()
                            + " before updating.",
                        InstallerEnvironment.getInstance().getProject()
                            .getName(),
                        JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }
    
}
