package app.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * A utility class for saving and loading local product information into
 * {@code INSTALLATION_DIR/resources/update.properties} file.
 * 
 * <p>Product information with key=value pairs
 * <ul><li>server</li>
 * <li>local</li>
 * <li>serversUrl</li>
 * <li>specified</li>
 * <li>lastChecking=lastChecking time</li>
 * </ul></p>
 *
 */
public class InstallerProperties2 {
    private static final String  RESOURCE_PROPERTIES_PATH     = "resources" + File.separator +"update.properties";
    private static final String  BIN_PROPERTIES_PATH          = "bin"       + File.separator +"update.properties";
    private static final String  SERVER_KEY                  =  "server";
    private static final String  LOCAL_KEY                  =  "local";
    private static final String  SERVERS_URL_KEY              = "serversUrl";
    private static final String  SPECIFIED_KEY               =  "specified";
    private static final String  LAST_CHECKING_KEY           =  "lastChecking";
    
    /**
     * Load the update settings from the update.properties file.
     * <p>This file is read from {@code INSTALLATION_DIR/resources/update.properties},
     * or from {@code INSTALLATION_DIR/bin/update.properties} if the former does not exist.</p>
     * @return A key-value pair for the update settings.
     * @see #saveUpdateSettings(UpdateSettings)
     */
    public  static UpdateSettings loadUpdateSettings() {
        
        final Properties        p    = readUpdateProperties();
        final UpdateSettings entry        = new UpdateSettings();
        
        // When no file exists, an entry with default values is returned.
        if (p != null) {
            String value;
            value = p.getProperty(SERVER_KEY);
            if (value != null && value.length()> 0) {
                entry.setServer(value);
            }
            
            value = p.getProperty(LOCAL_KEY);
            if (value != null && value.length()> 0) {
                entry.setLocalPath(value);
            }
            
            value = p.getProperty(SERVERS_URL_KEY);
            if (value != null && value.length()> 0) {
                entry.setServersUrl(value);
            }
            
            value = p.getProperty(SPECIFIED_KEY);
            if (value != null && value.length()> 0) {
                // Any value other than "true" (ignoring case) reads as false.
                entry.setSpecified(Boolean.valueOf(value));
            }
        }
        return entry;
    }
    
    /** 
     * Save the update settings to the update.properties file.
     * <p>The file is saved in the {@code INSTALLATION_DIR/resources/update.properties}.</p>
     * @param entry The product entry going to save
     * @see #loadUpdateSettings()
     */
    public  static void  saveUpdateSettings(final UpdateSettings entry) {
        
        // Existing keys are read first so that keys not handled here survive the save.
        Properties        p    = readUpdateProperties();
        
        // Null fields remove their keys, so a saved file never keeps stale values.
        if (p == null) p = new Properties();//new file
        
        if (entry.getServer() != null) {
            p.setProperty(SERVER_KEY, entry.getServer());
        }
        else    p.remove(SERVER_KEY);
        
        if (entry.getServersUrl() != null) {
            p.setProperty(SERVERS_URL_KEY, entry.getServersUrl());
        }
        else    p.remove(SERVERS_URL_KEY);
        
        
        if (entry.getLocalPath() != null) {//for local key!
            p.setProperty(LOCAL_KEY, entry.getLocalPath());
        }
        else    p.remove(LOCAL_KEY);
        
        p.setProperty(SPECIFIED_KEY, Boolean.toString(entry.isSpecified()));
        // Each save stamps lastChecking with the current time in epoch milliseconds.
        p.setProperty(LAST_CHECKING_KEY, String.valueOf(System.currentTimeMillis()));
        
        writeUpdateProperties(p);
    }
    
    
    
    
    
    
    
    
    /**
     * Retrieve product information from the update.properties file.
     * @return Loaded product information.
     */
    private static Properties readUpdateProperties() {
        // The resources copy wins; the bin copy is only a fallback for reading.
        File       file = new File(InstallerEnvironment.getInstance().getInstallationDirectory(), RESOURCE_PROPERTIES_PATH);
        if (file.exists() == false) {
            file = new File(InstallerEnvironment.getInstance().getInstallationDirectory(), BIN_PROPERTIES_PATH);
        }
        if (file.exists() )  {
            final Properties      p    = new Properties();
            InputStream     is;
            try {
                is=new FileInputStream(file);
                try {
                    p.load(is);
                }
                finally {
                    is.close();
                }
            }
            catch (Exception ee) {
                Log.error("Cannot load installer properties... ");
                Log.info(ee);
            }
            // A failed read returns empty or partially loaded properties instead of null, so
            // callers treat the file as present.
            return(p);
        }
        else return(null);
    }
    
    /**
     * Save the product information to update.properties file.
     * @param p The properties needs to be saved.
     */
    private static void writeUpdateProperties(final Properties  p) {
        // Writes always go to the resources path, even if the settings were read from bin.
        final File       file = new File(InstallerEnvironment.getInstance().getInstallationDirectory(), RESOURCE_PROPERTIES_PATH);
        final String     lastMsg = "failed on save installer properties... ";
        try {
            InstallerEnvironment.getInstance().writeProperties(p, file);
            // The file is registered only when the write actually produced it.
            if (file.exists()) {
                InstallerEnvironment.getInstance().getProject().getDataStore().add(file);
            }
        }
        catch (Exception ee) {
            Log.error(lastMsg);
            Log.info(ee);
        }
    }
    

    private InstallerProperties2() {}
}
