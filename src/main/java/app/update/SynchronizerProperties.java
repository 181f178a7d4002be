package app.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * A utility class for saving and loading local product information into local.updatesynchronizer file.
 * 
 * <p>Product information with key=value pairs
 * <ul><li>server</li>
 * <li>directory</li>
 * </ul></p>
 *
 */
public class SynchronizerProperties {
    private static final String  SYNCHRONIZER_PROPERTIES_PATH     = "updatesynchronizer"+File.separator +"local.updatesynchronizer.properties";
    private static final String  SERVER_KEY                       = "server";
    private static final String  DIRECTORY_KEY                    = "directory";
    
    /**
     * Load the update settings from the local.updatesynchronizer file.
     * <p>This file is saved in the {@code INSTALLATION_DIR/updatesynchronizer/local.updatesynchronizer.properties}.</p>
     * @return A key-value pair for the update settings.
     * @see #saveSynchronizerSettings(KeyValue) 
     */
    public  static KeyValue loadSynchronizerSettings() {
        
        // Missing or empty values leave the matching field unset.
        final Properties        p    = readSynchronizerProperties();
        final KeyValue entry        = new KeyValue();
        
        if (p != null) {
            String value;
            value = p.getProperty(SERVER_KEY);
            if (value != null && value.length()> 0) entry.setKey(value);
            
            value = p.getProperty(DIRECTORY_KEY);
            if (value != null && value.length()> 0) entry.setValue(value);
        }
        return entry;
    }
    
    /** 
     * Save the update settings to the local.updatesynchronizer file.
     * <p>The file is saved in the {@code INSTALLATION_DIR/updatesynchronizer/local.updatesynchronizer.properties}.</p>
     * <p> By default, this will remove all entries before saving the entry.
     * @param entry The product entry going to save
     * @see #loadSynchronizerSettings()
     */
    public  static void  saveSynchronizerSettings(final KeyValue entry) {
        
        // Starts from empty properties, so any keys already in the file are dropped.
        Properties      p = new Properties();
        
        if (entry.getKey() != null) {
            p.setProperty(SERVER_KEY, entry.getKey());
        }
        
        if (entry.getValue() != null) {
            p.setProperty(DIRECTORY_KEY, entry.getValue());
        }
        
        writeSynchronizerProperties(p);
    }
 
    /**
     * Retrieve product information from the local.updatesynchronizer  file.
     * @return Loaded product information.
     */
    private static Properties readSynchronizerProperties() {
        // Returns null only when the file is missing; a read error still returns the properties
        // object, possibly empty.
        final File       file = new File(InstallerEnvironment.getInstance().getInstallationDirectory(), SYNCHRONIZER_PROPERTIES_PATH);
        if (file.exists()) {
            final Properties      p    = new Properties();
            InputStream     is;
            try {
                is=new FileInputStream(file);
                try {
                    p.load(is);
                }
                catch (Exception ee) {
                    Log.error("Cannot load installer properties");
                    Log.info(ee);
                }
                is.close();
            }
            catch (Exception ee) {
                Log.error("Cannot load installer properties... ");
                Log.info(ee);
            }
            return(p);
        }
        else    return null;
    }
    
    /**
     * Save the product information to local.updatesynchronizer.properties file.
     * @param p The properties needs to be saved.
     */
    private static void writeSynchronizerProperties(final Properties  p) {
        // Write errors are logged and not thrown, so a failed save does not stop the caller.
        final File       file = new File(InstallerEnvironment.getInstance().getInstallationDirectory(), SYNCHRONIZER_PROPERTIES_PATH);
        final String     lastMsg = "failed on save installer properties... ";
        try {
            InstallerEnvironment.getInstance().writeProperties(p, file);
        }
        catch (Exception ee) {
            Log.error(lastMsg);
            Log.info(ee);
        }
    }
    

    private SynchronizerProperties() {
    }
}
