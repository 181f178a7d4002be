/*
 * Reads, saves and clears a product's edition settings kept in a properties file. Reading and
 * cleanup go through findEditionFile, which prefers the file found by AppFileLocator and then the
 * first product data directory that holds one. Saving always writes the first data directory's
 * copy, and refreshes the located copy only when it already exists. The product's settings object
 * does the actual key mapping by filling or clearing a Properties instance in place. This class
 * only locates, loads, writes and deletes, and logs read and write failures rather than throwing
 * them.
 */
package app.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class EditionPropertiesManager {
    
    private static final String     EDITION_FILE_NAME = "product_edition.properties";
    
    /**
     * Returns null only when no edition file exists at any candidate path. An existing but
     * unreadable file yields empty properties, which still reach the settings object.
     */
    public  static String   readEdition(final Product2  prod) {
        final EditionFile      cfg = loadEditionProperties(prod);
        final Properties       properties = cfg.properties;
        if (properties != null) {
            String id = prod.getSettings().readEdition(prod, properties);
            return(id);
        }
        else {
            Log.warn("product edition properties not found: " + prod.getDisplayName()+", "+ prod.getInstallerHandler().getInstallPath());
            return(null);
        }
    }
    
    /**
     * Always writes to the first edition directory, then also refreshes the user-level copy if one
     * already exists. Edition choices still queued on the target are applied first.
     */
    public  static void  saveEdition(final Product2 prod) {
        prod.getInstallerHandler().runTasks();
        final File             file = new File(new File(prod.getInstallerHandler().getInstallPath(),
                                                        prod.getDataDirectories()[0]),
                                                       EDITION_FILE_NAME);
        // readProperties gives null properties when the file is absent, so the code below starts
        // from an empty set. When the file exists, keys the settings object does not touch are
        // kept on rewrite.
        final Properties       properties = readProperties(prod, file).properties;
        File userFile = AppFileLocator.locate(EDITION_FILE_NAME);
      
        Properties     goodProperties = properties == null? new Properties(): properties;
        prod.getSettings().writeProperties(prod, goodProperties);/// save new edition.
        writeProperties(prod, goodProperties, file);
	if (userFile.exists()) {
	    // The located copy is read and merged on its own, so its unrelated keys survive instead of
	    // being replaced by the data-directory copy.
	    Properties userProperties   = readProperties(prod, userFile).properties;
	    if (userProperties == null) {
		userProperties = new Properties();
	    }
	    prod.getSettings().writeProperties(prod, userProperties);
            writeProperties(prod, userProperties, userFile);
	}
    }
    
    /**
     * Clears edition keys from whichever file findEditionFile picks. When no file exists, nothing
     * happens.
     */
    public  static void  cleanupEdition(final Product2 prod) {
        final EditionFile      cfg = loadEditionProperties(prod);
        final Properties       properties = cfg.properties;
        if (properties  != null) {// remove edition information
            prod.getSettings().clearProperties(prod, properties);
            // The size check runs after clearProperties so it sees the remaining keys.
            if (properties.size() <= 0) {
                // Once clearing leaves no keys, the file is removed instead of being rewritten
                // empty.
                deleteFile(prod, cfg.file);
            }
            else {
                writeProperties(prod, properties, cfg.file);
            }
        }
    }

    /**
     * The returned file is never null. When no candidate exists, it is the first data directory's
     * path, paired with null properties.
     */
    public  static EditionFile loadEditionProperties(final Product2 prod) {
        final File             file = findEditionFile(prod);
        return(readProperties(prod, file));
    }
    
    
    
    /**
     * Properties are null only when the file is missing. A failed load still returns a non-null,
     * possibly partly filled set, because the inner catch swallows the error and the stream is
     * then closed.
     */
    private static EditionFile readProperties(final Product2 prod, final File file) {
        final Properties      p;
        if (file.exists()) {
            InputStream    is;
            p = new Properties();
            try {
                is = new FileInputStream(file);
                try {
                    p.load(is);
                }
                catch (Exception ee) {
                    Log.warn("failed on read product edition properties... ...");
                    Log.debug(ee);
                }
                is.close();
            }
            catch (Exception ee) {
                Log.warn("failed on read product edition properties...");
                Log.debug(ee);
            }
        }
        else p=null;

        return new EditionFile(p, file);
    }
    
    
    
    
    
    /**
     * Creates the parent directory first when it is missing. Any failure, including in the write
     * itself, is only logged.
     */
    private static void writeProperties(final Product2 prod, final Properties p, final File file) {
        try {
            if (file.getParentFile().exists() == false) {
                InstallerEnvironment.getInstance().makeDirectories(file.getParentFile());
            }
            InstallerEnvironment.getInstance().writeProperties(p, file);
        }
        catch (Exception ee) {
            Log.warn("failed on write product edition properties...");
            Log.debug(ee);
        }
    }
    
    
    
    private static void deleteFile(final Product2 prod, final File file) {
        InstallerEnvironment.getInstance().deleteFile(file);
    }
    
    
    
    
    
    /**
     * Lookup order is the file from AppFileLocator, then each data directory in turn. For example,
     * with directories {"a","b"} and only b holding the file, b's file is returned; with neither
     * holding it, a's path is returned even though it does not exist. getDataDirectories must
     * return at least one entry.
     */
    private static File findEditionFile(final Product2 prod) {
        File caseFile = AppFileLocator.locate(EDITION_FILE_NAME);
        if (caseFile.exists()) {
            return(caseFile);
        }
        
        
        final String           relDirs[];
        relDirs = prod.getDataDirectories();

        File file = new File(new File(prod.getInstallerHandler().getInstallPath(), relDirs[0]), EDITION_FILE_NAME);

        if (file.exists() == false) {
            for (int px=1, n=relDirs.length; px < n; ++px) {
                File visiting = new File(new File(prod.getInstallerHandler().getInstallPath(), relDirs[px]), EDITION_FILE_NAME);
                if (visiting.exists()) {
                    file=visiting;
                    break;
                }
            }
        }
        
        return(file);
    }
    
}
