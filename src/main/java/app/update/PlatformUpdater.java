/*
 * Runs one stage of a self-relaunching update and holds the state its steps share. The constructor
 * does all the work: it parses arguments and sets up the installer environment, logging and debug
 * mode. For an internal run it picks an update server, possibly stopping early to fetch another
 * installer jar. It then either starts one update flow in this process or relaunches from a copy
 * of the installer jar and exits. Steps share the server, product configuration cache, patch lists
 * and flags through the accessors, and can coordinate shutdown with a console-driven watcher.
 */
package app.update;

import com.vp.platform.installer.ClearUpdateMain;
import com.vp.platform.installer.UpdateMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.rmi.UnexpectedException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.JDialog;

public class PlatformUpdater {

        /**
         * Starts with internalRun false and no cancel or download controls, so the server lookup
         * block in the constructor is skipped.
         */
        public static void main(String[] args) {

            new PlatformUpdater(args, false, null, null);            

        }           
    	
        /**
         * Name looked for under lib directories and on the class path; it is also the name of the
         * copy placed in each temporary update directory.
         */
        public static final String installerJarName = "platforminstaller.jar";
                
        private final UpdateOptions options;        
        // product specific
        private UpdateServer server;
        /**
         * Comes from a lookup's failed flag via setServer or applyLookupResult; the constructor's
         * own server choice always stores false.
         */
        private boolean outOfSupport;
        private String unsupportedVersion;
        private ProductInfo4 productInfo;
        private ProductGroup productConfig;
        
        private PackageFile[] productDescriptors;
        private PackageFile[] pendingPatches;
        private PackageFile[] localPatches;
        private PackageFile[] remotePatches;
        private PackageFile[] missingPatches;
         
        private DownloadRequest[] features;
                
        /**
         * Created only when the auto-updating option is set. While it is null, canProceed returns
         * true, isAutoUpdateRunning returns false and setDialog does nothing.
         */
        private AutoUpdateWatcher shutdownWatcher;
        private String clientBuild;
        
        private File resumeDir;
        private File overrideFile;
        private String configPath;
        private UpdateMain.CancelControl cancelControl;
        private UpdateMain.DownloadByUserControl downloadControl;
        private boolean forceUpdate = false;
        
        public void setConfigPath(String configPath) {
            this.configPath = configPath;
        }
        public String getConfigPath() {
            return configPath;
        }
        public String getClientBuild() {
        	return clientBuild;
        }        
        public void setResumeDir(File resumeDir) {
            this.resumeDir = resumeDir;
        }        
        public File getResumeDir() {
            return resumeDir;
        }
        public void setOverrideFile(File overrideFile) {
            this.overrideFile = overrideFile;
        }        
        public File getOverrideFile() {
            return overrideFile;
        }        
        
        /**
         * Cleared by setServer and refilled lazily by getCachedFile.
         */
        private File cachedFile = null;
        /**
         * Together with lastProductFile, keys the product configuration cache used by
         * loadProductConfig and loadProductConfigFrom.
         */
        private UpdateServer cachedServer;
        private File lastProductFile;
        
        private boolean forceInit;
        private boolean versionMatch;
        private boolean quiet;
        
        private boolean hasRestoreFile;
        private File restoreFile;

        private boolean restartRequested;

        public UpdateMain.CancelControl getCancelControl() {
            return this.cancelControl;
        }
        public UpdateMain.DownloadByUserControl getDownloadControl() {
            return this.downloadControl;
        }

        /**
         * Every run outside process mode ends in System.exit(0). A caller gets control back only
         * from the early returns after the server check, or after a process-mode flow has been
         * started.
         */
        public PlatformUpdater(String[] args, boolean internalRun, UpdateMain.CancelControl cancelControl, UpdateMain.DownloadByUserControl downloadControl) {
        	
        	this.cancelControl = cancelControl;
        	this.downloadControl = downloadControl;
        	
            this.internalRun = internalRun;

        	// This local copy shadows the field until it is stored below. A missing directory
        	// option points the installer service at the parent of the working directory.
        	final UpdateOptions options = new UpdateOptions(args);
        	if (options.getDirectory() != null) {
        		InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(new File(options.getDirectory())));
        	} else {
        		InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(new File("..")));
        	}
        	// Registers this instance as the environment's wizard state, so code that holds only
        	// the environment can reach the updater.
        	InstallerEnvironment.getInstance().setWizardState(this);
    		// Lacking permission ends the process with status 1 before logging is set up.
    		boolean hasPermission = InstallerEnvironment.getInstance().hasPermission(null);
    		if (!hasPermission) {
    			System.exit(1);
    		}                    
        	
                
            this.options = options;
            
            // init logging
            try {
                // Quiet mode turns verbose off, so level-1 messages are dropped unless debug is
                // on. A null or empty log file option falls back to vpupdate.log. Failures here
                // are ignored, so the update still runs without a file log.
                FileLogger.registerLogger(new FileUpdateLogger(!options.isQuiet(), options.getLogFile()));
            } catch (Exception ex) {
            }
            
            if (options.isDebug()) {
            	Log.setDebug(true);
            } else {
	            // Without the debug option, an installer.debug file in the temporary directory
	            // also turns debug on; "." is used if the property is unset.
	            String tmpDir = System.getProperty( "java.io.tmpdir", "." );
	            File debugFile = new File(tmpDir, "installer.debug");
	            if (debugFile.exists()) {
	            	Log.setDebug(true);
	            }
            }
                                          
            // Only the outer launch, outside process and auto-update mode, logs the start banner.
            if (!options.isProcess() && !options.isAutoUpdating()) {
                Log.info("[" + new Date() + "] Start Acme Modeler Update");
            }                 
            
            Log.debug("=== update info ===");
            Log.debug(" platformUpdate: " + options.getPlatformUpdate());  
            Log.debug(" updateIndex: " + options.updateIndex);   
            Log.debug(" process: " + options.isProcess());            
            Log.debug(" local server: " + options.isLocalServer() + " (patch: " + options.isPatch() + ")");
            Log.debug(" config: " + options.isConfig()); 
            Log.debug(" quiet: " + options.isQuiet()); 
            Log.debug(" init: " + options.isInit() + " (force: " + options.isForce() + ", version: " + options.getVersion() + ")");   
            Log.debug(" local: " + options.getLocalPath());   
            Log.debug(" server: " + options.getServerUrl());   
            Log.debug(" servers: " + options.getServers());         
            Log.debug(" directory: " + options.getDirectory());   

            Log.debug(" proxy.host: " + options.getProxyHost());
            Log.debug(" proxy.port: " + options.getProxyPort());

            Log.debug(" auto updating: " + options.isAutoUpdating());
            Log.debug(" auto updating 2: " + options.isAutoUpdating2());
            Log.debug(" client build: " + options.getClientBuild());
            Log.debug(" request download key 12.0: " + options.getDownloadKeyRequest());
            
            // The client build is recorded only in auto-update mode; otherwise getClientBuild
            // returns null.
            if (options.isAutoUpdating()) {
                shutdownWatcher = new AutoUpdateWatcher();
            	clientBuild = options.getClientBuild(); 
            }
            
            UpdateClient.initLinks();
            
            // Values 0 to 4 continue. A value of 5 or more logs an error and exits with status 0
            // before any server work.
            if (options.updateIndex > 4) {
                Log.error("update failed... (try too much times)");
                System.exit(0);
            }

            // Only an internal run applies proxy options and resolves a server before dispatch. A
            // failure anywhere in this block is logged, and dispatch still runs.
            if (internalRun) {
	            ProxySettings2 proxySettings = ProxySettings2.getDefault();
	            options.applyProxySettings(proxySettings);
	            ProxySettings2.save(proxySettings, false);                    

	            try {
	            	// Takes the lookup's failed flag. When no server is found and this is true,
	            	// the constructor marks a restart and returns.
	            	boolean serverEnd = false;
                    UpdateServer server = null;
                    
                    String localServerURL = options.getCustomServerUrl();
                    String localServerPath = options.getCustomServerPath();
                    // A custom server URL is tried first, in one of three forms: a file path
                    // turned into a URL, a URL alone, or a URL with a path. An error only logs and
                    // leaves server null for the fallbacks below.
                    if (localServerURL != null && localServerURL.length() > 0) {
                        try {
                        	if (options.isCustomServerFile()) {
                                server = UpdateServer.createSpecified(new File(localServerURL).toURL(), localServerURL, false);
                        	} else {
	                        	if (localServerPath == null || localServerPath.length() == 0) {
                                    server = UpdateServer.createSpecified(localServerURL, false);
	                        	} else {
	                                server = UpdateServer.createFromUrl(localServerURL, localServerPath, null, false);
	                        	}
                        	}
                            Log.debug("Customized Server: " + localServerURL + ", " + localServerPath);
                        } catch (Exception e) {
                        	Log.debugException(e);
                        }
                    }
                    
                    // Fallback order is an explicit server URL, then a local path, then a
                    // patch-mode lookup from the installed product's build and version, then a
                    // lookup that depends on whether an installation file exists.
                    if (server == null) {
                        String serverURL = options.getServerUrl();
                        String localServer = options.getLocalPath();
                        boolean newProxySettings = options.isInternalUpdateServer();
        
                        if (serverURL != null) {   
                            server = UpdateServer.createSpecified(serverURL, newProxySettings);                
                        } else if (localServer != null) {                    
                            server = UpdateServer.createSpecified(new File(localServer).toURL(), localServer, newProxySettings);                       
                        } else {
                        	if (options.isPatch()) { // patch mode
                                UpdateServerList serverList = null;
                                
                                String productName = null;
                                String productVersion = null;
                                try {
                                	// A failure to read product info is ignored; the check below
                                	// then substitutes the option's version.
                                	ProductInfo4 prodInfo = UpdateXml.readProductInfo();
                                	productName = prodInfo.getBuild();
                                    productVersion = prodInfo.getVersion();
                                } catch (Exception ex) {
                                }
                                // The build name is cleared along with the fallback, so the lookup
                                // uses the option version alone. For example, unreadable product
                                // info leads to a call with (null, options.getVersion()).
                                if (productVersion == null || productVersion.length() == 0) { // use the default version
                                	productName = null;
                                    productVersion = options.getVersion();
                                }
                                
                                serverList = UpdateClient.fetchServerListFromPatch(productName, productVersion);
                                if (serverList != null) {
                                    server = serverList.defaultServer;
                                    serverEnd = serverList.failed;
                                } else {
                                    server = null;
                                    serverEnd = false;
                                }
                            } else {
        	                	File installation = UpdateXml.findInstallationFile(InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath(), false);
        	                	
        	                	UpdateServerList serverList;
        	                	// If an installation file exists, FindServerStep's default server
        	                	// list is used; otherwise the list is fetched for the version
        	                	// given in the options.
        	                	if (installation != null && installation.exists()) {
        	                		serverList = FindServerStep.defaultServer();
        	                	} else {
        	                        serverList = UpdateClient.fetchServerList(options.getVersion());
        	                    }
                        		// A null list counts as neither a server nor a failure, so the
                        		// constructor goes on to dispatch.
                        		if (serverList != null) {
                                    server = serverList.defaultServer;
                                    serverEnd = serverList.failed;
                                } else {
                                    server = null;
                                    serverEnd = false;
                                }       
                            }
                        }
                    }

                    // A found server is checked against the fixed updater version string with
                    // compareNullable. On any mismatch with the server's update version, the
                    // installer jar is downloaded and recorded as the restore file, and the
                    // constructor returns without dispatching or exiting. A match stores the
                    // server with out-of-support false.
                    if (server != null) {
                    	String updaterVersion = "20150119";
                    	
                    	ProductInfo4 prodInfo = UpdateXml.readProductInfo(UpdateXml.getUpdateInfoFile(server));    	
                    	
                    	String pVersion = prodInfo.getUpdateVersion();
                    	prodInfo.getVersion();

                    	if (UpdateXml.compareNullable(updaterVersion, pVersion) != 0) {
                    		setRestoreFile(true, UpdateXml.downloadInstallerJar(server));
                     	    return;
                    	}
                    	setServer(server, false, null);
                    } else if (serverEnd) {
                        markRestart();
                        return;
                    }
	            } catch (Exception ex) {
	                Log.debugException(ex);
	            }
            }
            
            // True only in the relaunch branch, which ends with System.exit(0); process-mode flows
            // run in this JVM and leave it alive.
            boolean finished;
            // Process-mode flows are checked in a fixed order: config, local server, quiet, init,
            // auto updating, then the interactive controller. With several flags set, only the
            // first applies.
            if (options.isProcess()) {
                Log.debug("<<< Update Process >>>");      
                finished = false;
                
                if (options.isConfig()) {
                    prepareOptions(options);
                    SyncConfigSetup.run(this);
                } else if (options.isLocalServer()) { // local server
                    prepareOptions(options);
                    
                    // Without a directory option, the default installation file is checked. An
                    // existing one selects the quiet flow; otherwise the init flow runs.
                    String installDir = options.getDirectory();
                    File topDir = null;
                    if (installDir == null) {
                        topDir = UpdateXml.getDefaultInstallationFile();
                    } else {
                        topDir = UpdateXml.findInstallationFile(installDir);
                    }
                    if (topDir.exists()) {
                        QuietUpdateLauncher.start(this);
                    } else {
                        InitUpdateLauncher.start(this);
                    }
                } else if (options.isQuiet()) { // quiet mode
                    prepareOptions(options);
                    
                    QuietUpdateLauncher.start(this);
                    
                } else if (options.isInit()) {
                    prepareOptions(options);
                                        
                    InitUpdateLauncher.start(this);
                    
                } else if (options.isAutoUpdating()) { // auto update
                    // The second auto-update flag picks UpdateMain2 over AutoUpdateLauncher;
                    // neither auto-update path, nor the interactive one, calls prepareOptions.
                    if (!options.isAutoUpdating2()) {
                		AutoUpdateLauncher.start(this);
                    } else {
                    	UpdateMain2.run(this);
                    }
                } else {
                	InstallerInit.init();
                	UpdateController.start(this);
                }
            } else {      
                finished = true;
                // Resolved against the working directory as ../lib/platforminstaller.jar.
                File updateFile = new File(new File("..", "lib"), installerJarName);
                
                // Instead of launching, writes a tagged block to the console stream: the jar's
                // canonical path, one line per argument, then an end line. It then waits 10
                // seconds before the exit below. A null args array writes no argument lines.
                if (options.isExecuteNext()) {
                    try {
                    	PrintStream ps = Log.console();
                    	ps.println("[execute_next]execute next:" + updateFile.getCanonicalPath());
                    	int len = args == null ? 0 : args.length;
                    	for (int i = 0; i < len; i++) {
                    		ps.println("[execute_next]" + args[i]);
                    	}
                    	ps.println("[execute_next]end args;");
                    	Thread.sleep(10000);
                    } catch (Exception ex) {
                    	Log.debugException(ex);
                    }
                } else if (options.isAutoUpdating()) {
                    try {
                    	PrintStream ps = Log.console();
                    	ps.println("[auto_update]execute next:" + updateFile.getCanonicalPath());
                    	int len = args == null ? 0 : args.length;
                    	for (int i = 0; i < len; i++) {
                    		ps.println("[auto_update]" + args[i]);
                    	}
                    	ps.println("[auto_update]end args;");
                    	Thread.sleep(10000);
                    } catch (Exception ex) {
                    	Log.debugException(ex);
                    }                	
                } else {
                	
                	// Both console modes were ruled out above, so launchInstaller takes its
                	// copy-and-launch branch here, with internalRun false.
                	launchInstaller(updateFile, args, false);
                }
            } 
            
            if (finished) {   
                System.exit(0);
            }
        }    
        
        /**
         * Fills gaps in the options before a flow starts. Default proxy settings are applied and
         * saved only when none were given. The server is filled only when neither a server URL nor
         * a local path was given: in patch mode from a patch lookup (null when that returns null),
         * otherwise from the key of the saved synchronizer settings. A missing directory takes the
         * settings' value.
         */
        private void prepareOptions(final UpdateOptions options) {
            if (!options.hasProxySettings()) { // init proxy settings
                ProxySettings2 proxySettings = ProxySettings2.getDefault();
                options.setProxySettings(proxySettings);
                ProxySettings2.save(proxySettings, false);                    
            }
            
            KeyValue source = SynchronizerProperties.loadSynchronizerSettings();
            if (options.getServerUrl() == null && options.getLocalPath() == null) {
                if (options.isPatch()) { // patch mode
                    UpdateServerList serverList = null;
                    
                    String productName = null;
                    String productVersion = null;
                    try {
                    	ProductInfo4 prodInfo = UpdateXml.readProductInfo();
                    	productName = prodInfo.getBuild();
                        productVersion = prodInfo.getVersion();
                    } catch (Exception ex) {
                    }
                    if (productVersion == null || productVersion.length() == 0) { // use the default version
                    	productName = null;
                        productVersion = options.getVersion();
                    }
                    
                    serverList = UpdateClient.fetchServerListFromPatch(productName, productVersion);
                    options.setServer(serverList == null ? null : serverList.defaultServer);
                } else {

                    options.setServerUrl(source.getKey());
                }
            }
            if (options.getDirectory() == null) {                    
                options.setDirectory(source.getValue());
            }    
        }
        
        public UpdateOptions getOptions() {
            return options;
        }

        /**
         * A null result clears the server and the out-of-support state; otherwise the list's
         * default server, failed flag and error message are stored.
         */
        public void applyLookupResult(UpdateServerList result) {
        	if (result == null) {
        		setServer(null, false, null);
        	} else {
        		setServer(result.defaultServer, result.failed, result.errorMessage);
        	}
        }
        
    /**
     * Clearing cachedFile makes getCachedFile recompute for the new server. The product
     * configuration cache is left as is; loadProductConfig checks it against the server on its
     * next call.
     */
    public void setServer(UpdateServer server, boolean outOfSupport, String unsupportedVersion) {
        this.server = server;
        this.outOfSupport = outOfSupport;
        this.unsupportedVersion = unsupportedVersion;
        cachedFile = null;
    }
    public UpdateServer getServer() {
        return server;
    }
    public boolean isOutOfSupport() {
        return outOfSupport;
    }
    public String getUnsupportedVersion() {
        return unsupportedVersion;
    }  
    /**
     * The override file wins; otherwise the file is derived from the current server on each call,
     * without caching.
     */
    public File getProductInstallationFile() {
    	if (overrideFile != null) {
    		return overrideFile;
    	} else {
    		return UpdateXml.getProductInstallationFile(server);
    	}
    }
    
    /**
     * The override file takes precedence. Otherwise the file is recomputed when it is missing
     * or has been deleted from disk.
     */
    public File getCachedFile() {
    	if (overrideFile != null) {
    		return overrideFile;
    	} else {
    		if (cachedFile != null && cachedFile.exists()) {
    			return cachedFile;
    		} else {
        		cachedFile = UpdateXml.getUpdateInfoFile(server);
        		return cachedFile;
    		}
    	}
    }
    
    public void setProductInfo(ProductInfo4 productInfo) {
        this.productInfo = productInfo;
    }
    public ProductInfo4 getProductInfo() {
        return productInfo;
    }    
    
    /**
     * Uses the override file when set, otherwise the current server; both paths replace the same
     * productInfo and productConfig.
     */
    public ProductGroup getProductConfig() {
    	if (overrideFile != null) {
    		return loadProductConfigFrom(overrideFile);
    	} else {
    		return loadProductConfig(server);
    	}
    }        
    
    /**
     * Re-reads only when the server is a different object and maps to a different file than the
     * last one read; productInfo and productConfig are replaced together. For example, server A
     * reads A's file, and A again returns the cached config. Server B mapping to the same file
     * returns it unread but leaves cachedServer at A, so B repeats the file lookup on each call.
     * Before any load, a null server matches the initial null cachedServer, so null is returned.
     */
    public ProductGroup loadProductConfig(UpdateServer server) {        
        if (server != cachedServer) { // cache
        	File file = UpdateXml.getProductInstallationFile(server);
        	if (!file.equals(lastProductFile)) {
        		productInfo = UpdateXml.readProductInfo(file);
                productConfig = UpdateXml.readFileList(file);
                
                cachedServer = server;
                lastProductFile = file;
        	}
        }
        return productConfig;
    }
    
    /**
     * Reads only when the file differs from the last file read; reading a second, different file
     * logs a warning block with both paths. Clearing cachedServer makes a later loadProductConfig
     * with a non-null server look its file up again.
     */
    public ProductGroup loadProductConfigFrom(File file) {        
    	if (!file.equals(lastProductFile)) {
    		if (lastProductFile != null) {
    			Log.warn("--------------------------------------------------------------------------");
    			Log.debugException(new UnexpectedException("vpproductinstallation.xml is read more than one time?"));
    			Log.warn("Last time: " + lastProductFile);
    			Log.warn("This time: " + file);
    			Log.warn("--------------------------------------------------------------------------");
    		}
    		productInfo = UpdateXml.readProductInfo(file);
            productConfig = UpdateXml.readFileList(file);
            
            cachedServer = null;
            lastProductFile = file;
    	}
        return productConfig;
    }
    
    /**
     * Returns the last loaded configuration without loading; null before any load.
     */
    public ProductGroup getCurrentProductConfig() {
        return productConfig;
    }
    
    public void setProductDescriptors(PackageFile[] descriptors) {
        productDescriptors = descriptors;
    }
    public PackageFile[] getProductDescriptors() {
        return productDescriptors;
    }

    public void setPendingPatches(PackageFile[] pendingPatches) {
        this.pendingPatches = pendingPatches;
    }
    public PackageFile[] getPendingPatches() {
        return pendingPatches;
    }

    public void setLocalPatches(PackageFile[] allLocalPatches) {
        this.localPatches = allLocalPatches;
    }
    public PackageFile[] getLocalPatches() {
        return localPatches;
    }

    public void setRemotePatches(PackageFile[] remoteDescriptors) {
        this.remotePatches = remoteDescriptors;
    }
    public PackageFile[] getRemotePatches() {
        return remotePatches;
    }

    public void setMissingPatches(PackageFile[] missingDescriptors) {
        this.missingPatches = missingDescriptors;
    }
    public PackageFile[] getMissingPatches() {
        return missingPatches;
    }

    public void setFeatures(DownloadRequest[] features) {
        this.features = features;
    }
    public DownloadRequest[] getFeatures() {
        return features;
    }
    
    public void setVersionFlags(boolean forceInit, boolean versionMatch) {
        this.forceInit = forceInit;
        this.versionMatch = versionMatch;
    }
    
    public boolean isForceInit() {
        return forceInit;
    }
    
    public boolean isVersionMatch() {
        return versionMatch;
    }
    
    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }
    
    public boolean isQuiet() {
        return quiet;
    }
    
    /**
     * The constructor calls this with the downloaded installer jar when the server's update
     * version differs from the updater's.
     */
    public void setRestoreFile(boolean has, File file) {
        hasRestoreFile = has;
        restoreFile = file;
    }      
    
    public boolean hasRestore() {
        return hasRestoreFile;
    }
    
    public File getRestoreFile() {
        return restoreFile;
    }
    
    /**
     * Set by the constructor when the server lookup reports failure without a server; nothing in
     * this class clears it.
     */
    public void markRestart() {
        restartRequested = true;
    }
    
    public boolean isRestart() {
        return restartRequested;
    }
    
    private boolean internalRun;
    
    public boolean isInternalRun() {
        return internalRun;
    }
    
	/**
	 * Hands the next stage to the installer jar in one of three ways. In the two console modes it
	 * only writes a tagged block naming the jar and arguments, then waits 10 seconds. Otherwise it
	 * copies the jar into the lib folder of a fresh temporary platformupdate…_dir directory. It
	 * then starts UpdateMain from that copy in a new JVM in process mode and waits 10 seconds.
	 * This layout is what findPlatformUpdateDir accepts. Errors are logged and the method returns
	 * normally.
	 */
	public void launchInstaller(File updateFile, String[] args, boolean internalRun) {
        if (getOptions().isExecuteNext()) {
            try {
            	PrintStream ps = Log.console();
            	ps.println("[execute_next]execute next:" + updateFile.getCanonicalPath());
            	if (args != null) {
            		for (String arg : args) {
            			ps.println("[execute_next]" + arg);
            		}
            	}
            	ps.println("[execute_next]end args;");
            	Thread.sleep(10000);
            } catch (Exception ex) {
            	Log.debugException(ex);
            }		        	
		} else if (getOptions().isAutoUpdating()) {
            try {
            	PrintStream ps = Log.console();
            	ps.println("[auto_update]execute next:" + updateFile.getCanonicalPath());
            	if (args != null) {
            		for (String arg : args) {
            			ps.println("[auto_update]" + arg);
            		}
            	}
            	ps.println("[auto_update]end args;");
            	Thread.sleep(10000);
            } catch (Exception ex) {
            	Log.debugException(ex);
            }		        			
		} else {  
        	try {
        		// createTempFile reserves a unique name; deleting the file and creating a
        		// directory under that name reuses it.
        		File file = File.createTempFile("platformupdate", "_dir");
            	file.delete(); 
            	if (!file.mkdir()) {
            		throw new IOException("Cannot create directory: " + file);
            	}
            	
            	// The lib level is required: findPlatformUpdateDir rejects a jar whose parent is
            	// not named lib.
            	File libDir = new File(file, "lib");
            	libDir.mkdir();                	
            	File installerCopy = new File(libDir, updateFile.getName());
            	InputStream in = new FileInputStream(updateFile);
            	try {
                	OutputStream out = new FileOutputStream(installerCopy);
                	try {
                		// Copies in 10 KB chunks until read returns -1.
                		byte[] buf = new byte[10240];
                		int count = in.read(buf);
                		while (count > -1) {
                    		out.write(buf, 0, count);
                    		
                    		count = in.read(buf);
                		}
                	} catch (Exception ex) {
                    	Log.infoException(ex);
                	}
                	out.close();
            	} catch (Exception ex) {
                	Log.infoException(ex);
            	}    
            	in.close();
            		
        		String javaHome = System.getProperty("java.home");
                // Canonical path of the copied jar, used as the only class path entry and in the
                // -platformUpdate argument.
                String javaExe = installerCopy.getCanonicalPath();
            	String mainClass = UpdateMain.class.getName(); 

            	Collection argList = new ArrayList();
                argList.add("-process");
                // Uses the parameter, not the field of the same name.
                if (internalRun) {
	                argList.add("-internalRun");
                }
            	argList.add("-platformUpdate=" + javaExe);
            	// The current stage's -platformUpdate value is passed on as -lastPlatformUpdate,
            	// which clearUpdateDir reads through findPlatformUpdateDir to locate the directory
            	// the current stage ran from.
            	if (options.getPlatformUpdate() != null && options.getPlatformUpdate().length() > 0) {
                    argList.add("-lastPlatformUpdate=" + options.getPlatformUpdate());
            	}
            	String[] mainArgs = new String[argList.size()];
            	argList.toArray(mainArgs);
            	
            	// Generated arguments come first, then each caller argument not already present as
            	// an exact string. For example, caller args {-process, -quiet} with no earlier
            	// update give {-process, -platformUpdate=<copy path>, -quiet}.
            	if (args != null && args.length > 0) {
            		Collection argsColl = new ArrayList();
            		
            		int size = mainArgs.length;
            		for (int i = 0; i < size; i++) {
                		argsColl.add(mainArgs[i]);
            		}
            		
            		size = args.length;
            		for (int i = 0; i < size; i++) {
                		if (!argsColl.contains(args[i])) {
                    		argsColl.add(args[i]);
                		}
            		}                		
            		
                	mainArgs = new String[argsColl.size()];
                	argsColl.toArray(mainArgs);                   		
            	}
            	
            	ProcessLauncher proc = ProcessFactory.getInstance().createLauncher();
            	proc.setJavaHome(javaHome);
            	proc.setClassPath(new String[] { javaExe });
            	proc.setMainClass(mainClass);
            	proc.setArguments(mainArgs);
            	// The child's output and error lines are routed to logMessage.
            	proc.setOutputListener(new UpdateOutputListener(this));
            	proc.launch(false);
            	
            	// Fixed 10-second wait after launching; an interrupted sleep is ignored.
            	try {
            		Thread.sleep(10000);
            	} catch (Exception ex) {
            	}
  
        	} catch (Exception ex) {
            	Log.infoException(ex);
            }
        }	
	}        
        
    /**
     * Chosen on the first message and shared by every later logMessage call in this JVM.
     */
    private static String logFile;
        
    /**
     * Echoes to standard output and appends to a unique log file named from vpupdate and .log; any
     * failure is logged instead of thrown.
     */
    static void logMessage(String message) {
        try {
            System.out.println(message);
            
            if (logFile == null) logFile = FileLogger.uniqueLogPath("vpupdate", ".log");
            ConfigWriter.append(message, logFile);
        } catch (Exception ex) {
            Log.infoException(ex);
        }
    }
    
    public void setForced(boolean forced) {
        forceUpdate = forced; 
    }

    public boolean isForced() {
        return forceUpdate; 
    }
    
    /**
     * With toInstall, always returns installDir/lib/platforminstaller.jar, whether or not it
     * exists. Otherwise returns that same file if it exists, else ../lib/platforminstaller.jar
     * relative to user.dir. The user.dir fallback is also the answer when no installation
     * directory is known.
     */
    public static File getInstallerJar(boolean toInstall) {
    	if (toInstall) {
        	File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();
        	return new File(new File(installDir, "lib"), installerJarName);
    	} else {
			File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();	
        	if (installDir == null) {
        		return new File(new File(new File(System.getProperty("user.dir"), ".."), "lib"), installerJarName);
        	} else {
        		File installerFile = new File(new File(installDir, "lib"), installerJarName);
                if (installerFile.exists()) {
                    return installerFile;
                }
            	File jarDir = new File(new File(System.getProperty("user.dir"), ".."), "lib");
            	File installerJar = new File(jarDir, installerJarName);
            	return installerJar;
        	}		
    	}
    }
    
    /**
     * Prefers the path from the platformUpdate option when that file exists, else the first class
     * path entry ending in the jar name. If neither is found, it returns the nonexistent option
     * file, or null when there was no option.
     */
    public File findInstallerJar() {
    	File installerJar = null;
        
        UpdateOptions options = getOptions();
		
    	String platform = options.getPlatformUpdate();
    	if (platform != null) {
    		installerJar = new File(platform);
    	}
    	
    	if (installerJar == null || !installerJar.exists()) {
    		// look for the installer jar on the class path
    		String classPath = System.getProperty("java.class.path");
    	    int pos1 = 0;
    	    int pos2 = classPath.indexOf(File.pathSeparator);
    	    
    	    String installerPath = null;
    	    // Walks entries between path separators. For example, with ':' as the separator,
    	    // "a.jar:lib/platforminstaller.jar" checks "a.jar", moves pos1 to 6, finds no further
    	    // separator, and matches the rest of the string.
    	    while (pos1 != -1 && installerPath == null) {
    	        String path = pos2 == -1 ? classPath.substring(pos1) : classPath.substring(pos1, pos2);
    	        if (path.endsWith(installerJarName)) {
    	        	installerPath = path; 
    	        } else if (pos2 == -1) {
    	            pos1 = -1;
    	        } else {
    	            pos1 = pos2 + 1;
    	            pos2 = classPath.indexOf(File.pathSeparator, pos1);
    	        }
    	    }
    	    if (installerPath != null) {
    	    	installerJar = new File(installerPath);
    	    }
    	}
    	
    	return installerJar;
    }
    
    /**
     * Makes the installed jar and user.jar match the installer jar this stage found. The installed
     * jar is replaced only when it is missing, or when it sits at a different canonical path with
     * different content. An existing one is first backed up under the first free name_backupN.jar,
     * and the backup is registered in the project's data store. user.jar is then copied whenever
     * it is missing or its hash differs. Nothing happens when the found jar does not exist or is
     * the installed jar itself; errors are logged.
     */
    public void syncInstallerJars() {
		try {
			File lastInstallerJar = findInstallerJar();
			
	    	File currentInstallerJar = getInstallerJar(true);
			
        	File user4jJar = new File(InstallerEnvironment.getInstance().getInstall4jDirectory(), "user.jar");

        	if (!currentInstallerJar.exists() ||
        		!lastInstallerJar.getCanonicalPath().equals(currentInstallerJar.getCanonicalPath())) {
            	if (lastInstallerJar.exists()) {
					if (!currentInstallerJar.exists() ||
							!FileHasher.hash(lastInstallerJar).equals(
									FileHasher.hash(currentInstallerJar))) {
						
						String backupName = currentInstallerJar.getName();
						if (backupName.endsWith(".jar")) {
							backupName = backupName.substring(0, backupName.length() - ".jar".length());
						}
						File parentDir = currentInstallerJar.getParentFile();
						int backupIndex = 1;
						// For example, with platforminstaller_backup1.jar already present, the
						// backup becomes platforminstaller_backup2.jar.
						File backupJar = new File(parentDir, backupName + "_backup" + backupIndex + ".jar");
						while (backupJar.exists()) {
							backupIndex++;
							backupJar = new File(parentDir, backupName + "_backup" + backupIndex + ".jar");
						}

						if (currentInstallerJar.exists()) {
							Log.debug("Update platforminstallar.jar-backup: \n\tfrom: " + currentInstallerJar.getCanonicalPath()
									+ "\n\tto: " + backupJar.getCanonicalPath());
							FileCopier.copy(currentInstallerJar, backupJar);
							if (backupJar.exists()) {
								InstallerEnvironment.getInstance().getProject().getDataStore()
										.add(backupJar);
							}
						}

						Log.debug("Update platforminstallar.jar: \n\tfrom: " + lastInstallerJar.getCanonicalPath()
								+ "\n\tto: " + currentInstallerJar.getCanonicalPath());
						FileCopier.copy(lastInstallerJar, currentInstallerJar);
					}

					if (!user4jJar.exists() || !FileHasher.hash(lastInstallerJar).equals(FileHasher.hash(user4jJar))) {
						Log.debug("Update user.jar: \n\tfrom: " + lastInstallerJar.getCanonicalPath()
								+ "\n\tto: " + user4jJar.getCanonicalPath());						
						FileCopier.copy(lastInstallerJar, user4jJar);
					}
            	}
        	}
		} catch (Exception ex) {
			Log.debugException(ex);
		}    	
    }
    
    /**
     * Returns the temporary update directory only for a path of the form
     * platformupdate…_dir/lib/<existing file>; any other shape, a null path or an error gives
     * null.
     */
    private File findPlatformUpdateDir(String platformInstaller) {
    	try {
        	
        	if (platformInstaller == null) {
        		return null;
        	}
        	
        	File installer = new File(platformInstaller);
        	if (!installer.exists()) {
        		return null;
        	}
        	
        	File libDir = installer.getParentFile();
        	if (libDir == null || !libDir.getName().equals("lib")) {
        		return null;
        	}
        	
        	File platformUpdateDir = libDir.getParentFile();
        	if (platformUpdateDir == null || !platformUpdateDir.getName().startsWith("platformupdate") || !platformUpdateDir.getName().endsWith("_dir")) {
        		return null;
        	}
        	
        	return platformUpdateDir;
    	} catch (Exception ex) {
    		Log.debugException(ex);
    		return null;
    	}
    }
    
    /**
     * Clears, in this JVM, the directory the previous stage ran from, as named by
     * -lastPlatformUpdate.
     */
    public void clearUpdateDir() {
    	try {
    		File platformUpdateDir = findPlatformUpdateDir(options.getLastPlatformUpdate());
    		if (platformUpdateDir != null) {
    			ClearUpdateMain.clear(platformUpdateDir);
    		}
		} catch (Exception ex) {
			Log.debugException(ex);
		}
    }
    
    /**
     * Targets the directory this stage's own jar came from, as named by -platformUpdate. It starts
     * ClearUpdateMain in a separate JVM with that directory as its only argument and
     * getInstallerJar(false) on the class path.
     */
    public void launchClearUpdate() {
    	try {
    		File platformUpdateDir = findPlatformUpdateDir(options.getPlatformUpdate());
    		if (platformUpdateDir != null) {
        		String javaHome = System.getProperty("java.home");
        		String javaExe = getInstallerJar(false).getCanonicalPath();
            	String mainClass = ClearUpdateMain.class.getName(); 
            	String[] clearUpdateArgs = new String[] { platformUpdateDir.getAbsolutePath() };
            	
            	ProcessLauncher proc = ProcessFactory.getInstance().createLauncher();
            	proc.setJavaHome(javaHome);
            	proc.setClassPath(new String[] { javaExe });
            	proc.setMainClass(mainClass);
            	proc.setArguments(clearUpdateArgs);
            	proc.launch(false);
    		}
		} catch (Exception ex) {
			Log.debugException(ex);
		}
    }
    
	/**
	 * Only records the key request in the options; runPostInstall acts on it later.
	 */
	public void applyUpdate(String newProductCode, String newSerial, String newRelease, String newBuild, File regFile) {
		options.setDownloadKeyRequest(newProductCode ,newSerial, newRelease, newBuild, regFile);
	}

	/**
	 * When a key request was recorded, downloads an upgrade key by customer code, serial and
	 * edition, imports it against the recorded key file and release, then deletes the download.
	 * Without a request it does nothing; failures are logged.
	 */
	public void runPostInstall() {
		try {
			DownloadKeyRequest requestDownloadKey = options.getDownloadKeyRequest();
			if (requestDownloadKey != null) {
				String downloadCustomerCode = requestDownloadKey.customerCode;
				String downloadSerial = requestDownloadKey.serial;
				String downloadRelease = requestDownloadKey.release;
				String downloadEdition = requestDownloadKey.edition;
				File usingKey = requestDownloadKey.keyFile;

				File temp = UpdateClient.downloadUpgradeKey(downloadCustomerCode, downloadSerial, downloadEdition);

				if (temp != null && temp.exists()) {
					UpgradePanel.importKeyFiles(temp, usingKey, downloadRelease);
					temp.delete();
				}
			}
		} catch (Exception ex) {
			Log.debugException(ex);
		}
	}

	/**
	 * With a watcher, blocks for about two to four seconds in requestShutdown and returns true
	 * only if the watcher reports that auto updating has stopped. With no watcher, it returns true
	 * at once.
	 */
	public boolean canProceed() {
		if (shutdownWatcher != null) {
			return !shutdownWatcher.requestShutdown();
		} else {
			return true;
		}
	}

	public boolean isAutoUpdateRunning() {
		if (shutdownWatcher != null) {
			return shutdownWatcher.isAutoUpdating();
		} else {
			return false;
		}
	}
	
	/**
	 * Stored on the watcher, which hides the dialog when its console reader ends; ignored when
	 * there is no watcher.
	 */
	public void setDialog(JDialog dialog) {
		if (shutdownWatcher != null) {
			shutdownWatcher.dialog = dialog;
		}
	}
}
