/*
 * A setup page with no steps that saves one synchronizer setting on close: the update server URL
 * as key, or null when there is no server, and the config file's canonical path as value.
 */
package app.update;

import java.io.File;

/**
 * This class configures the Update Synchronizer.
 */
public class UpdateSynchronizerConfig extends SetupPage
{
    private File configFile;

    /**
     * Class constructor
     */
    public UpdateSynchronizerConfig() {
        super("Update Synchronizer Configuration", "icon/ProductUpdate_size48.png", "icon/ProductUpdateIcon.png" );
        initialize();
    }

    @Override
    protected final void buildSteps() {
    }

    public void setConfigFile( File config ) {
        this.configFile = config;
    }

    public File getConfigFile() {
        return this.configFile;
    }

    @Override
    public void close() {
        UpdateServer server = InstallerEnvironment.getInstance().getWizardState().getServer();
        // setConfigFile must be called before close; any failure while building or saving the
        // setting, a null config file included, is logged and close still finishes.
        File config = getConfigFile();

        try {
            KeyValue prop = new KeyValue();
            if ( server != null ) {
                prop.setKey( server.getUrl().toExternalForm() );
            } else {
                prop.setKey( null );
            }
            prop.setValue( config.getCanonicalPath() );
            SynchronizerProperties.saveSynchronizerSettings( prop );
        } catch (Exception e) {
            Log.error(e);
        }
        Log.info(">>>>> Update Synchronizer config finished");
        super.close();
    }

    @Override
        protected void initStep(Product2 product) {
    }

    @Override
        protected void finishStep(Product2 product) {
    }

}
