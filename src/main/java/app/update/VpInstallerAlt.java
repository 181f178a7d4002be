package app.update;

/**
 * Installer whose finish step does nothing.
 */
public class VpInstallerAlt extends VpInstaller {

    /**
     * Keeps products in place on finish, even when the page has not closed normally.
     */
    @Override
    protected void finishStep(Product2 product) {
    }

}
