/*
 * Persists a product's installed-file list as an XML document at the product's md5 path under its
 * install directory, and restores that list into the product's install target. Each installed file
 * becomes a file element under config/model, holding its target path, its MD5 and, when set, an
 * absolute-path flag. ModelerProduct and LogizianProduct also have a second record file in the
 * install directory. Loading falls back to that file only when the md5 document is missing, and a
 * non-empty save or a delete removes it, so afterwards only the md5 document is read.
 * saveFileConfig must run after the target holds its installed files, since an empty list writes
 * nothing.
 */
package app.update;

import java.io.File;
import java.util.Iterator;

/**
 * A utility class for saving and loading a list of installed files.
 */

public class ProductInstalledFiles {
    
    public  static final String        PRODUCT_MD5_FILE_NAME = "vpproductmd5.xml";
    
    
    /**
     * These element and attribute names must match between the writer and the reader, and with any
     * documents already on disk.
     */
    private static final String        CONFIG_ELEMENT        = "config";
    private static final String        MODEL_ELEMENT         = "model";
    private static final String        FILE_ELEMENT          = "file";
    private static final String        TO_PATH_ATTR          = "topath";
    private static final String        MD5_ATTR              = "md5";
    private static final String        ABSOLUTE_PATH_ATTR    = "absolutePath";
    
    
    
    /**
     * Save the installed files the given product.
     *  
     * @param prod Saves the installed files for this product.
     */
    public  static void  saveFileConfig(final Product2 prod) {
        final InstallTarget    target = prod.getInstallerHandler();
        final InstalledFile files[] = target.getInstalledFiles();
        // A null or empty list leaves any existing document untouched rather than writing an empty
        // one.
        final int           nf      = files == null? 0: files.length;
        if (nf > 0) {
            final String        basedir = target.getInstallPath();
            final File          file    = new File(basedir, prod.getMd5Path());
            final ConfigDocument     cfg = new ConfigDocument();
            
            final ConfigNode        node = cfg.getDocumentNode();
            final ConfigNode        root,model;
            ConfigNode              child;
            
            
            root  = node.addChild(CONFIG_ELEMENT);
            model = root.addChild(MODEL_ELEMENT);
            for (int i=0; i<nf; ++i) {
                final InstalledFile     installed = files[i];
                
                child = model.addChild(FILE_ELEMENT);
                child.setAttribute(TO_PATH_ATTR, installed.getTargetPath());
                child.setAttribute(MD5_ATTR, installed.getMd5());
                // The flag is written only when true. loadFileConfig reads a missing attribute as
                // false, so both forms round-trip.
                if (installed.isAbsolutePath()) {
                    child.setAttribute(ABSOLUTE_PATH_ATTR, installed.isAbsolutePath());
                }
            }
            
            // Missing parent directories of the md5 path are created so the write has somewhere to
            // go.
            final File  parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
               InstallerEnvironment.getInstance().makeDirectories(parentFile);
            }
            
            InstallerEnvironment.getInstance().writeContent(cfg, file, true);
            cfg.close();


            // The other record file is deleted only after the write call returns, so loading no
            // longer falls back to it.
            if (prod instanceof ModelerProduct) {
                final ModelerProduct prod9 = (ModelerProduct)prod;
                final File updateFile = new File(basedir, prod9.getUpdateInfoPath());
                if (updateFile.exists()) {
                    InstallerEnvironment.getInstance().deleteFile(updateFile);
                }
            }
            else if (prod instanceof LogizianProduct) {
                final LogizianProduct       prod0 = (LogizianProduct)prod;
                final File                  updateFile = new File(basedir, prod0.getInstalledInfoPath());
                if (updateFile.exists()) {
                    InstallerEnvironment.getInstance().deleteFile(updateFile);
                }
            }
        }
    }
    
    
    
    /**
     * Deletes the md5 document without checking that it exists, then deletes the product-specific
     * record file if it is present.
     */
    public  static void  deleteInstalledFiles(final Product2 prod) {
        final String            basedir = prod.getInstallerHandler().getInstallPath();
        final File              file    = new File(basedir, prod.getMd5Path());
        
        InstallerEnvironment.getInstance().deleteFile(file);
        if (prod instanceof ModelerProduct) {
            final ModelerProduct prod9 = (ModelerProduct)prod;
            final File updateFile = new File(basedir, prod9.getUpdateInfoPath());
            if (updateFile.exists()) {
                InstallerEnvironment.getInstance().deleteFile(updateFile);
            }
        }
        else if (prod instanceof LogizianProduct) {
                final LogizianProduct       prod0 = (LogizianProduct)prod;
                final File                  updateFile = new File(basedir, prod0.getInstalledInfoPath());
                if (updateFile.exists()) {
                    InstallerEnvironment.getInstance().deleteFile(updateFile);
                }
            }
    }
    
    
    
    /**
     * Load the installed files the given product.
     *  
     * @param prod Loads the installed files for this product.
     */
    public  static void  loadFileConfig(final Product2 prod) {
        
        final InstallTarget    target = prod.getInstallerHandler();
        final String           basedir = target.getInstallPath();
        File                   file    = new File(basedir, prod.getMd5Path());
        
        
        
        // The fallback file is tried only when the md5 document is missing. Because of the
        // else-if, a ModelerProduct never reaches the LogizianProduct check.
        if (file.exists() == false && prod instanceof ModelerProduct) {
            final ModelerProduct prod9 = (ModelerProduct)prod;
            final File updateFile = new File(basedir, prod9.getUpdateInfoPath());
            if (updateFile.exists()) {
                file = updateFile;
            }
        }
        else if (file.exists()==false && prod instanceof LogizianProduct){
                final LogizianProduct       prod0 = (LogizianProduct)prod;
                final File                  updateFile = new File(basedir, prod0.getInstalledInfoPath());
                if (updateFile.exists()) {
                    file = updateFile;
                }
            }
        
        
        
        if (file.exists()) {
            try {
                final ConfigDocument   cfg = new ConfigDocument();
                
                ConfigNode        node,root;
                String            topath,md5;
                Iterator<ConfigNode>          itfile;
                
                // Takes the first model element under the document root and adds one InstalledFile
                // per file element to the target. Any exception is logged at info level, and
                // entries added before it stay on the target.
                root  = cfg.load(file).getRootElement().getChild(MODEL_ELEMENT,0);
                if ((itfile = root.getChildren(FILE_ELEMENT)) != null) {
                    while (itfile.hasNext()) {
                        node   = itfile.next();
                        topath = node.getAttribute(TO_PATH_ATTR);
                        md5    = node.getAttribute(MD5_ATTR);
                        target.addInstalledFile(new InstalledFile(topath, md5, node.getAttribute(ABSOLUTE_PATH_ATTR, false)));
                    }
                }
                cfg.close();
            }
            catch (Exception ee) {
                Log.info(ee);
            }
        }
        else {
           Log.info("Product Installed File Config not found: " + prod.getDisplayName()+", " + file);
        }
    }
    
    private ProductInstalledFiles() {}
}
