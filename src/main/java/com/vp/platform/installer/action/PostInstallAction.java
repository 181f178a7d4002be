/*
 * Finishes an install4j installation after the files are in place. On macOS it first runs
 * StubReplacer over the installation directory. In unattended mode it then checks fonts by
 * launching FontDetector in child JVMs, and copies the mapped files of every selected or required
 * product into that product's install path. It also records the workspace from the SettingsStore
 * that PreInstallAction's ConfigReader left on the shared project, saves those settings under
 * resources and closes the registry. The project and installer service come from the
 * InstallerEnvironment singleton, which PreInstallAction fills in unattended mode. StubReplacer
 * and font-check failures are logged rather than thrown.
 */
package com.vp.platform.installer.action;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.context.InstallerContext;
import com.vp.platform.installer.FontDetector;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.Timer;

import app.update.AppFileLocator;
import app.update.Platform;
import app.update.ProcessFactory;
import app.update.ProcessLauncher;
import app.update.StubReplacer;
import app.update.ProductInfo5;
import app.update.ProductSettings;
import app.update.Product2;
import app.update.FileCopier;
import app.update.FileMapping;
import app.update.InstallTarget;
import app.update.InstallerEnvironment;
import app.update.InstallerParams;
import app.update.Log;
import app.update.PlainValueCodec;
import app.update.RequiredFonts;
import app.update.SettingsStore;
import app.update.SetupPage;
import app.update.UpdateCopyConfigReader;

public class PostInstallAction extends AbstractInstallAction {
    
    /* (non-Javadoc)
     * @see com.install4j.api.actions.AbstractInstallAction#install(com.install4j.api.context.InstallerContext)
     */
    @Override
    public boolean install(InstallerContext installContext) {
        // This runs only on macOS. The settings entry is looked up by the environment's platform
        // code and passed as a one-element array, and ErrorLogListener routes StubReplacer
        // messages to the error log.
        if (Platform.isMac()) {
            ProductSettings configEntry = InstallerParams.getInstallerType(InstallerEnvironment.getInstance().getPlatformCode());
            try {
                StubReplacer.replace(InstallerEnvironment.getInstance().getInstallationDirectory(), new ProductSettings[]{configEntry}, new ErrorLogListener(this));
            } catch (Exception e) {
                // A failed replacement is only logged, and the rest of the install still goes
                // ahead.
                Log.exception(e);
            }
        }
        
        // Unattendant Mode
        if (installContext.isUnattended()) {
            // The registry is the SetupPage that PreInstallAction.install stored with setProject.
            // In a non-unattended run none of this block executes and the method just returns
            // true.
            SetupPage registry = InstallerEnvironment.getInstance().getProject();
            
            File suiteDir = InstallerEnvironment.getInstance().getInstallationDirectory();
            
            // check resources folder in suited folder
            if (!(new File(suiteDir, "resources")).exists()) {
                // resources must exist before environmentChecking reads and appends
                // ignorefonts.txt there, and before the settings are saved into it as
                // appConfig.properties.
                InstallerEnvironment.getInstance().makeDirectory(new File(suiteDir, "resources"));
            }
            
            // check the fonts usable by the JVM
            environmentChecking();
            
            Product2[] products = registry.getSteps();
            // A null step array counts as zero products, so nothing is copied.
            int pCount = products == null ? 0 : products.length;
            
            for (int i = 0; i < pCount; i++) {
                // copyFiles recurses into each product's children, so only the top-level steps are
                // looped here.
                copyFiles(products[i], suiteDir);
            }
            
            // write WS info
            SettingsStore settings = registry.getSettings();
            // ConfigReader sets settings from a WorkspaceSetting element. When getSettings returns
            // null, no workspace info and no appConfig.properties are written.
            if (settings != null) {
                // An invalid workspace path skips the workspace info file, but the settings are
                // still saved further down.
                if (SettingsStore.isValidPath(settings.getWorkspaceDir())) {
                    try {
                        if (!(new File(settings.getWorkspaceDir())).exists()) {
                            // A failure to create the directory is only logged, so the info file
                            // is still written even if the directory was not made.
                            InstallerEnvironment.getInstance().makeDirectories(new File(settings.getWorkspaceDir()));
                        }
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                    
                    // The info file's parent directories are created on demand before the first
                    // append.
                    File infoFile = AppFileLocator.locate(".vpworkspaceinfo");
                    if (!infoFile.exists()) {
                        if (!infoFile.getParentFile().exists()) {
                            InstallerEnvironment.getInstance().makeDirectories(infoFile.getParentFile());
                        }
                        
                        // A new info file gets four appended lines in this order: the workspace
                        // dir, the text true, the workspace dir again, and the absolute path
                        // AppFileLocator returns for ws.
                        InstallerEnvironment.getInstance().appendText(settings.getWorkspaceDir(), infoFile.getAbsolutePath());
                        
                        InstallerEnvironment.getInstance().appendText("true", infoFile.getAbsolutePath());
                        
                        InstallerEnvironment.getInstance().appendText(settings.getWorkspaceDir(), infoFile.getAbsolutePath());
                        
                        InstallerEnvironment.getInstance().appendText(AppFileLocator.locate("ws").getAbsolutePath(), infoFile.getAbsolutePath());
                    } else {
                        try {
                            // For an existing file, all lines are read into workspaces, dropping
                            // any line equal to the info file's own absolute path. If the very
                            // first line equals that path, the whole file is treated as empty.
                            BufferedReader reader = null;
                            FileInputStream fin = new FileInputStream(infoFile);
                            reader = new BufferedReader(new InputStreamReader(fin));
                            String[] workspaces = null;
                            try {
                                Collection list = new ArrayList();
                                String workspace = reader.readLine();
                                if (infoFile.getAbsolutePath().equals(workspace)) {
                                    workspaces = new String[0];
                                } else {
                                    while (workspace != null) {
                                        if (!infoFile.getAbsolutePath().equals(workspace)) {
                                            list.add(workspace);
                                        }
                                        workspace = reader.readLine();
                                    }
                                    workspaces = new String[list.size()];
                                    list.toArray(workspaces);
                                }
                            } finally {
                                // Closing the reader also closes the wrapped InputStreamReader and
                                // fin.
                                reader.close();
                            }
                                
                            // An empty list is rebuilt with the same four-line layout as a new
                            // file, except that the fourth line is the user.home path followed by
                            // vpworkspace.
                            if (workspaces.length == 0) {
                                InstallerEnvironment.getInstance().appendText(settings.getWorkspaceDir(), infoFile.getAbsolutePath());
                                
                                InstallerEnvironment.getInstance().appendText("true", infoFile.getAbsolutePath());
                                
                                InstallerEnvironment.getInstance().appendText(settings.getWorkspaceDir(), infoFile.getAbsolutePath());
                                
                                InstallerEnvironment.getInstance().appendText(System.getProperty("user.home") + File.separator + "vpworkspace", infoFile.getAbsolutePath());
                            } else {
                                // Otherwise the file is rewritten whole. The current dir replaces
                                // the first stored line, and a second copy of it goes before the
                                // third stored line. Example: stored A, B, C, D with current W
                                // gives W, B, W, C, D; stored A, B gives W, B; stored A alone
                                // gives W.
                                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                                try {
                                    PrintStream pout = new PrintStream(bout);
                                    try {
                                        int count = workspaces == null ? 0 : workspaces.length;
                                        // set current as active workspace
                                        pout.println(settings.getWorkspaceDir());
                                        
                                        // keep all previous workspaces
                                        for (int i = 1; i < count; i++) {
                                            if (i == 2) {
                                                //add backup this workspace after active workspace
                                                pout.println(settings.getWorkspaceDir());
                                            }
                                            pout.println(workspaces[i]);
                                        }
                                    } finally {
                                        pout.close();
                                    }
                                } finally {
                                    bout.close();
                                }
                                // Written only after pout and bout are closed, so the PrintStream
                                // has flushed everything into bout before toByteArray is taken.
                                InstallerEnvironment.getInstance().writeBytes(bout.toByteArray(), infoFile);
                            }
                        } catch (Exception e) {
                            // Any read or write failure here is logged and the install continues.
                            Log.exception(e);
                        }
                    }
                }
                
                File resourcesDir = new File(suiteDir, "resources");
                // Saved whenever settings exist, whether or not the workspace path was valid, into
                // the resources folder made at the start.
                settings.saveTo(new File(resourcesDir, "appConfig.properties"));
            }
            
            // The registry is closed only in unattended mode, after all copying and settings work
            // is done.
            registry.close();
            
            Log.info("[Installation Completed]");
            Log.console().println("[Installation Completed]");
        }
        
        // all installation finished
        return true;
    }

    /* (non-Javadoc)
     * @see com.install4j.api.actions.AbstractInstallAction#getPercentOfTotalInstallation()
     */
    @Override
    public int getPercentOfTotalInstallation() {
        // Claims no share of install4j's progress.
        return 0;
    }
    
    /**
     * Builds the list of fonts to probe: the decoded RequiredFonts plus the names in
     * resources/ignorefonts.txt. It runs FontDetector in a child JVM with and without the noddraw
     * VM option and appends any fonts reported as problems to ignorefonts.txt. The loop repeats
     * until both modes exit with 0 or 1000 rounds have passed; each round rereads the file, so
     * fonts reported in one round are passed in the next. Any exception ends the checking and is
     * written out as a stack-trace report.
     */
    private void environmentChecking() {
        try {
            File dir = InstallerEnvironment.getInstance().getInstallationDirectory();
            File configDir = new File(dir, "resources");
            File fontsDb = new File(configDir, "ignorefonts.txt");
            
            // max 1000 times trial
            boolean checkedOnDraw = false;
            // Each flag turns true once the detector exits with 0 in that mode, and that mode is
            // not launched again. The loop stops only when both are true or the round limit is
            // hit.
            boolean checkedOffDraw = false;
            String[] ignoreFonts = null;
            String[] fonts = null;
            FileInputStream fin = null;
            Collection newFonts = null;
            Collection exceptions = null;
            for (int i = 0; (!checkedOnDraw || !checkedOffDraw) && i < 1000; i++) {
                // clear cache
                ignoreFonts = null;
                
                // get ignore fonts list
                if (fontsDb.exists()) {
                    try {
                        fin = new FileInputStream(fontsDb);
                        
                        try {
                            // The file is read whole in 10240-byte chunks and split on newline
                            // characters. StringTokenizer drops empty lines, and any carriage
                            // return stays part of the name.
                            StringBuffer buf = new StringBuffer();
                            byte[] bytes = new byte[10240];
                            int bytesRead = fin.read(bytes);
                            while (bytesRead > -1) {
                                buf.append(new String(bytes, 0, bytesRead));
                                bytesRead = fin.read(bytes);
                            }
                            StringTokenizer tokenizer = new StringTokenizer(buf.toString(), "\n");
                            int tokenCount = tokenizer.countTokens();
                            ignoreFonts = new String[tokenCount];
                            for (int j = 0; j < tokenCount; j++) {
                                ignoreFonts[j] = tokenizer.nextToken();
                            }
                        } catch (Exception e) {
                            // this is not a critical error, report only
                            Log.error("Failed to read font problem log");
                            Log.exception(e);
                            // A failed read leaves ignoreFonts null, so this round probes only the
                            // required fonts.
                            ignoreFonts = null;
                        }
                        fin.close();
                    } catch (Exception e) {
                        // this is not a critical error, report only
                        Log.error("Failed to read font problem log");
                        Log.exception(e);
                        ignoreFonts = null;
                    }
                }
                
                // construct cache for fonts check
                newFonts = new ArrayList();
                
                // add required fonts
                String[] requiredFonts = RequiredFonts.fonts;
                int rfCount = requiredFonts == null ? 0 : requiredFonts.length;
                for (int j = 0; j < rfCount; j++) {
                    // Each required entry is decoded with PlainValueCodec before use; duplicates
                    // among the required fonts are kept as they are.
                    newFonts.add(PlainValueCodec.decode(requiredFonts[j]));
                }
                
                // add ignore fonts
                int ifCount = ignoreFonts == null ? 0 : ignoreFonts.length;
                String fName;
                for (int j = 0; j < ifCount; j++) {
                    fName = ignoreFonts[j];
                    // Names already in the list are skipped, so a font appended to the file in
                    // several rounds is still passed only once.
                    if (!newFonts.contains(fName)) {
                        newFonts.add(fName);
                    }
                }
                
                fonts = new String[newFonts.size()];
                newFonts.toArray(fonts);
                
                // check fonts
                FontDetector.evaluateFontCount();
                // A fresh list each round collects the problem fonts reported by both modes.
                exceptions = new ArrayList();
                if (!checkedOnDraw) {
                    // Modes that passed in an earlier round are not run again, so a later round
                    // may launch only one child process.
                    checkedOnDraw = executeFontDetector(true, fonts, exceptions);
                }
                if (!checkedOffDraw) {
                    checkedOffDraw = executeFontDetector(false, fonts, exceptions);
                }
                
                String[] ignoredFonts = null;
                int exceptionCount = exceptions.size();
                // Nothing is written when neither run reported a font.
                if (exceptionCount > 0) {
                    ignoredFonts = new String[exceptionCount];
                    exceptions.toArray(ignoredFonts);
                    
                    try {
                        // append the problem fonts to the fonts db file
                        ByteArrayOutputStream bout = new ByteArrayOutputStream();
                        try {
                            if (exceptionCount == 0) {
                                bout.write("\n".getBytes());
                            } else {
                                for (int j = 0; j < exceptionCount; j++) {
                                    // Each reported font becomes one line, matching the newline
                                    // split used when the file is read back in the next round.
                                    bout.write((ignoredFonts[j] + "\n").getBytes());
                                }
                            }
                        } finally {
                            bout.close();
                        }
                        
                        InstallerEnvironment.getInstance().writeBytesWithFlag(bout.toByteArray(), fontsDb, true);
                    } catch (Exception e) {
                        // this is not a critical error, nothing should be done
                        Log.error("Failed to log problem font");
                        Log.exception(e);
                    }
                }
            }
            
            if (fontsDb.exists()) {
                // After the loop the ignore file, if present, is added to the project's data
                // store.
                InstallerEnvironment.getInstance().getProject().getDataStore().add(fontsDb);
            }
        } catch (Exception ex) {
            // The report goes to system_environment_checking.log in the first writable place,
            // trying the installer folder and then the installation directory, and otherwise to a
            // new temp file. If even that fails, it goes to the error log.
            File reportFile = null;
            if (reportFile == null) {
                File parentDir = InstallerEnvironment.getInstance().getInstallerService().getInstallerFolder();
                if (parentDir != null) {
                    File possibleReportFile = new File(parentDir, "system_environment_checking.log");
                    if (FileCopier.isWritable(possibleReportFile)) {
                        reportFile = possibleReportFile;
                    }
                }                
            }
            
            if (reportFile == null) {
                File parentDir = InstallerEnvironment.getInstance().getInstallationDirectory();
                if (parentDir != null) {
                    File possibleReportFile = new File(parentDir, "system_environment_checking.log");
                    if (FileCopier.isWritable(possibleReportFile)) {
                        reportFile = possibleReportFile;
                    }
                }                
            }
            
            if (reportFile == null) {
                try {
                    reportFile = File.createTempFile("system_environment_checking", ".log");
                } catch (Exception e) {
                    reportFile = null;
                }
            }
            
            // The report is a banner line, the exception's toString and then one tab-indented line
            // per stack frame, joined with the platform line separator.
            String newline = System.getProperty("line.separator");
            StringBuffer buf = new StringBuffer(128);
            StackTraceElement[] elements = ex.getStackTrace();
            int count = elements == null ? 0 : elements.length;
            
            buf.append("=============== Failed to check system environment ===============");
            buf.append(newline);
            buf.append(ex.toString());
            buf.append(newline);
            for (int i = 0; i < count; i++) {
                buf.append('\t');
                buf.append(elements[i].toString());
                buf.append(newline);
            }
            
            if (reportFile != null) {
                InstallerEnvironment.getInstance().appendText(buf.toString(), reportFile.getAbsolutePath());
            } else {
                // report only
                Log.error(buf.toString());
            }
        }
    }
    
    /**
     * Runs FontDetector in a separate process with the font names as program arguments, and
     * returns true only when the process exits with 0. A message in the one-slot messageCache,
     * which is handed only to FontCheckListener, is added to exceptions afterwards, even when the
     * exit code is 0.
     */
    private boolean executeFontDetector(boolean onDraw, String[] fonts, Collection exceptions) {
        ProcessLauncher launcher = ProcessFactory.getInstance().createLauncher();
        launcher.reset();
        
        if (onDraw) {
            // The on-draw mode passes sun.java2d.noddraw=true to the child JVM; the other mode
            // adds no VM arguments.
            launcher.setVmArguments(new String[] { "-Dsun.java2d.noddraw=true"});
        }
        
        // add class to be called
        launcher.setMainClass(FontDetector.class.getName());
        
        // add arguments to be passed to the detector
        launcher.setArguments(fonts);
        
        // add temp folder for the detector process
        try {
            // createTempFile reserves a unique name, and the file is then deleted and recreated as
            // a directory of that name to serve as the child's working directory.
            File tmpDir = File.createTempFile("suite_environmentchecking", ".tmp");
            tmpDir.delete();
            tmpDir.mkdir();
            launcher.setWorkingDirectory(tmpDir.getAbsolutePath());
            // deleteOnExit removes the directory only if it is empty when this JVM exits.
            tmpDir.deleteOnExit();
        } catch (Exception e) {
            //ignore
        }
        
        // add timeout control
        Timer timeoutControl = new Timer(10000, new TimeoutKiller(this, launcher));
        
        // add process listener
        final String[] messageCache = new String[1];
        // The Timer, set to a 10000 ms delay with a TimeoutKiller that destroys this launcher's
        // process, goes to FontCheckListener with the cache and exceptions list.
        launcher.setOutputListener(new FontCheckListener(this, messageCache, exceptions, timeoutControl));
        
        launcher.launch(true);
        
        int exitValue = launcher.getProcess().exitValue();
        if (messageCache[0] != null) {
            exceptions.add(messageCache[0]);
        }
        
        if (exitValue == 0) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Walks a product and all of its descendants depth first. A product's own files are copied
     * only when it is selected or required, but its children are visited either way, so a selected
     * child of an unselected parent is still installed.
     */
    private void copyFiles(Product2 product, File suiteRoot) {
        if (product.getInstallerHandler().isSelected() || product.getInstallerHandler().isRequired()) {
            FileMapping[] fileMappings = null;
            // Only ProductInfo5 products have copy mappings. Other products get null, so no files
            // are copied, but they are still marked as copied.
            if (product instanceof ProductInfo5) {
                fileMappings = UpdateCopyConfigReader.readCopyModels(suiteRoot, (ProductInfo5)product);
            }
            copyFiles(product, fileMappings);
        }
        
        Iterator childProducts = product.getInstallerHandler().getChildren();
        if (childProducts != null) {
            while (childProducts.hasNext()) {
                Product2 child = (Product2)childProducts.next();
                copyFiles(child, suiteRoot);
            }
        }
    }
    
    /**
     * Copies each mapping from a path under the installation directory to a path under the
     * product's install path, and all copies share one FileCopyListener. The product is marked
     * completed even when it has no mappings.
     */
    private void copyFiles(Product2 product, FileMapping[] fileMappings) {
        int mappingCount = fileMappings == null ? 0 : fileMappings.length;
        if (mappingCount > 0) {
            InstallTarget installTarget = product.getInstallerHandler();
            // The source root is read again from the environment rather than taken from the
            // caller.
            File suiteRoot = InstallerEnvironment.getInstance().getInstallationDirectory();
            // resume file copy
            int i = 0;
            String installPath = installTarget.getInstallPath();
            FileCopyListener listener = new FileCopyListener(this, installTarget);
            for (; i < mappingCount; i++) {
                FileMapping fileMapping = fileMappings[i];
                FileCopier.copy(new File(suiteRoot, fileMapping.getSourcePath()), new File(installPath, fileMapping.getTargetPath()), listener);
            }
        }
        product.getInstallerHandler().setCompleted(true);
    }
}
