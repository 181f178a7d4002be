/*
 * Installs and removes a launcher for products of the four IDE integration types, placing it in
 * the installation's bin directory under a name derived from the product. The platform decides the
 * source suffix and the method. On Windows the ".exe" source is copied, file or whole tree. On
 * Linux the suffix-less source is symbolically linked and spaces in the name become underscores.
 * Elsewhere the ".app" source is linked and the underscore choice is left open, so both spellings
 * are tried. After a successful install, copyLauncher deletes launchers left by older versions of
 * the same product and registers the new one in the project data store. resolveLauncherFile is the
 * single place the destination name is built, which keeps install and uninstall pointed at the
 * same file.
 */
package app.update;

import java.io.File;

public class LauncherManager {
    
    
    public static void initLauncher() {
        
    }
    public static void releaseLauncher() {
        
    }
    
    /**
     * The launcher definition comes from the product's uninstall action. Its file name plus the
     * platform suffix names the source inside the installation directory.
     */
    public static void installLauncher(Product2 prod) {
        if (prod instanceof EclipseIntegration ||
            prod instanceof IntelliJIntegration ||
            prod instanceof NetBeansIntegration ||
            prod instanceof VisualStudioIntegration   ) {
            File basedir = InstallerEnvironment.getInstance().getInstallationDirectory();
            LauncherEntry   launcher = prod.getUninstallAction();
            boolean         isWin    = Platform.isWindows();
            boolean         isLinux  = Platform.isLinux();
            boolean         dot_exe  = isWin;
            String          suffix   = isWin   ? ".exe":(isLinux ? "":".app");
            Boolean         useUnderScore = null;//null means NOT sure, false means don't use underscore, true means yes
            if (isWin)   { dot_exe=true;  useUnderScore= false; }
            if (isLinux) { dot_exe=false; useUnderScore= true; }
            copyLauncher(prod, launcher, basedir, suffix, useUnderScore, dot_exe);
        }
    }
    
    
    /**
     * Returns true only when the destination exists after the copy or link. A missing source is
     * logged and returns false without touching the destination.
     */
    private static boolean copyLauncher(Product2 prod, LauncherEntry launcher, File basedir, String suffix, Boolean useUnderScore, boolean dot_exe) {
        boolean isSucc = false;
        File srcLauncher = new File(basedir, launcher.getFileName()+suffix);
        if (srcLauncher.exists() == false) {
            Log.info(">>> launcher file not exists: " + prod.getCode() +", "+srcLauncher);
        }
        else {
            File dstLauncher = resolveLauncherFile(prod, basedir, suffix, useUnderScore);
            isSucc  = false;
            // The assignment picks the branch: without dot_exe a symbolic link is made, otherwise
            // the source tree is copied. Either way, success is judged by whether the destination
            // now exists, not by the helper's return value.
            if (  isSucc = !dot_exe ) {
                createSymbolicLink(srcLauncher, dstLauncher);
                isSucc = dstLauncher.exists();
            }
            else {
                copyLauncherTree(srcLauncher, dstLauncher);
                isSucc = dstLauncher.exists();
            }
            if (isSucc) {
                String versionText = prod.getVersion();
                if (versionText != null) {
                    String fileName = dstLauncher.getName();
                    String p1=null;
                    String p2=null;
                    
                    boolean isVP = false;
                    if (true) {
                        // The destination name is split around the version text. For example,
                        // version "16.2" and the name "Tool 16.2.exe" give prefix "Tool " and
                        // suffix ".exe".
                        int p = fileName.indexOf(versionText);
                        if (p > -1) {
                            p1 = fileName.substring(0, p);
                            p2 = fileName.substring(p+versionText.length());
                        }
                    }

                    // When the name holds no version, IDE integrations fall back to a fixed prefix
                    // plus " <IDE name> Integration" and the suffix. isVP then marks every match
                    // for deletion, whatever its middle part.
                    if (p1 == null && prod instanceof IdeIntegration) {
                        final IdeIntegration agent = (IdeIntegration)prod;
                        final Product edition      = agent.getIde();

                        p1 = "Visual Paradigm ";
                        p2 = " " + edition.getName() +" Integration" + suffix;
                        isVP = true;
                        if (useUnderScore != null && useUnderScore) {
                            p1 = p1.replaceAll(" ", "_");
                            p2 = p2.replaceAll(" ", "_");
                        }
                    }
                    if (p1 != null && p2 != null) {
                        String p1b=null;
                        String p2b=null;

                        // With no platform preference and a name containing spaces, the underscore
                        // spelling of prefix and suffix is matched as well. Replacing spaces keeps
                        // the lengths the same, so len1 and len2 still apply.
                        if (useUnderScore==null) {
                            if (fileName.equals(fileName.replaceAll(" ", "_")) == false) {
                                p1b = p1.replaceAll(" ", "_");
                                p2b = p2.replaceAll(" ", "_");
                            }
                        }
                        File[] others = new File(basedir, "bin").listFiles();
                        
                        if (others != null ) {
                            int len1 = p1.length();
                            int len2 = p2.length();
                            // remove launchers of older versions of the same product
                            for (File other : others) {
                                // The length test needs at least one character between prefix and
                                // suffix. The current IDE launcher, whose single space is shared
                                // by both parts, is therefore not matched. In the version case the
                                // current launcher does match, but its version is not lower, so it
                                // is kept.
                                if ((other.getName().startsWith(p1) && other.getName().endsWith(p2) && other.getName().length() > len1+len2) ||
                                    (p1b != null && p2b != null &&    
                                     other.getName().startsWith(p1b) && other.getName().endsWith(p2b) && other.getName().length() > len1+len2)
                                    ) {
                                    // Whatever lies between prefix and suffix is taken as that
                                    // launcher's version. For example, with prefix "Tool " and
                                    // suffix ".exe", "Tool 15.1.exe" yields "15.1", which is lower
                                    // than "16.2", so the file is deleted. A middle that is not a
                                    // plain decimal, such as "15.1.2", throws; the error is logged
                                    // and the file stays.
                                    String thisVersionName = other.getName().substring(len1, other.getName().length()-len2);
                                    try {
                                        double thisVersion = isVP ? Double.NaN : Double.parseDouble(thisVersionName);
                                        if (isVP || thisVersion < Double.parseDouble(versionText)) {
                                            // On macOS a single deleteFile call removes the match.
                                            // Other platforms remove everything under it first.
                                            if (Platform.isMac()) {
                                                InstallerEnvironment.getInstance().deleteFile(other);
                                            }
                                            else deleteRecursively(other);
                                        }
                                    }
                                    catch (Exception ee1) {
                                        Log.error("Failed on checking launcher's version number: " + other);
                                        Log.info(ee1);
                                    }
                                }
                            }
                        }
                    }
                }

                // The destination is registered in the project data store only after a successful
                // copy or link.
                InstallerEnvironment.getInstance().getProject().getDataStore().add(dstLauncher);
            }
        }
        return isSucc;
    }
    
    
    
    /**
     * Uses the same platform choices as installLauncher, so resolveLauncherFile yields the same
     * destination, which is deleted if present. The source launcher is left alone.
     */
    public static void uninstallLauncher(Product2 prod) {
        if (prod instanceof EclipseIntegration ||
            prod instanceof IntelliJIntegration ||
            prod instanceof NetBeansIntegration ||
            prod instanceof VisualStudioIntegration   ) {
            boolean isWin   = Platform.isWindows();
            boolean isLinux = Platform.isLinux();
            String suffix = isWin   ? ".exe":(isLinux ? "":".app");
            Boolean useUnderScore = null;//null means NOT sure, false means don't use underscore, true means yes
            if (isWin)   { useUnderScore= false; }
            if (isLinux) { useUnderScore= true; }

            File dstLauncher = resolveLauncherFile(prod, InstallerEnvironment.getInstance().getInstallationDirectory(), suffix, useUnderScore);
            if (dstLauncher.exists()) {
                InstallerEnvironment.getInstance().deleteFile(dstLauncher);
            }
        }
    }
    
    
    
    /**
     * Builds the destination under basedir/bin. Non-IDE products use the display name with every
     * slash or backslash turned into "-", so "A/B Tool" becomes "A-B Tool". When useUnderScore is
     * true, spaces become underscores. When it is null and the spaced file is missing, the
     * underscore spelling is used if that file exists; otherwise the spaced path is returned.
     */
    private static final File resolveLauncherFile(Product2 prod, File basedir, String suffix, Boolean useUnderScore) {
        final String launcherName;
        if (prod instanceof IdeIntegration) {
            final IdeIntegration agent = (IdeIntegration)prod;
            final Product edition      = agent.getIde();
            launcherName = "Visual Paradigm "+edition.getName()+ " Integration";
        }
        else launcherName = prod.getDisplayName().replaceAll("[\\\\/]", "-");
        
        String txt0 = launcherName;
        if (useUnderScore != null && useUnderScore.booleanValue()) {
            txt0 = txt0.replaceAll(" ", "_");
        }
        File dstLauncher = new File(new File(basedir, "bin"), txt0+suffix);
        if (dstLauncher.exists() == false && useUnderScore == null) {
            File alternative = new File(new File(basedir, "bin"), (txt0=launcherName.replaceAll(" ", "_"))+suffix);
            if (alternative.exists()==false) {
                //no operation needed
            }
            else dstLauncher=alternative;
        }
        return dstLauncher;
    }
    
    
    
    /**
     * Directories are created before their children are copied. A failed file copy is logged at
     * debug level, and the rest of the tree is still processed.
     */
    private static void copyLauncherTree(File source, File target) {
        if (source.exists()) {
            if (source.isDirectory()) {
                InstallerEnvironment.getInstance().makeDirectory(target);
                File[] files = source.listFiles();
                int    nf    = files == null? 0: files.length;
                for (int i=0; i < nf; ++i) {
                    File  src = files[i];
                    copyLauncherTree(src, new File(target, src.getName()));
                }
            }
            else {
                try {
                    InstallerEnvironment.getInstance().copyFile(source, target);
                }
                catch (Exception ee) { Log.debug(ee); }
            }
        }
        else {
            Log.info("file not exists: " + source);
        }
    }
    
    
    
    /**
     * Returns true only when ln exits with status 0, after creating any missing parent
     * directories. The call blocks until the external ln process finishes.
     */
    public static final boolean createSymbolicLink(File source, File target) {
        boolean     ret = false;
        
        if (source.exists()) {
            try {
                if (target.getParentFile() != null) {
                    if (target.getParentFile().exists()==false) {
                        InstallerEnvironment.getInstance().makeDirectories(target.getParentFile());
                    }
                }
                Process p = Runtime.getRuntime().exec(new String[] { "ln", "-s", source.getAbsolutePath(), target.getAbsolutePath() });
                p.waitFor();
                ret = p.exitValue()==0;
                Log.info(">> Create Link: "+p.exitValue()+", " +source+" -> " + target);
            }
            catch (Exception exc) {
                Log.warn("Can't create the link. src: "+source+", target:"+target);
            }
        }
        else {
            Log.warn("Can't create the link. src not found: "+source);
        }
        return(ret);
    }
    
    
    /**
     * Children are deleted before their parent, so each directory is empty when it is removed. For
     * a plain file, listFiles returns null and only the file itself is deleted.
     */
    public static void deleteRecursively(File dir) {
        File subFiles[]= dir.listFiles();
        int  nf        = subFiles == null? 0 : subFiles.length;
        for (int k = 0; k < nf; ++k) {
            File      sub = subFiles[k];
            deleteRecursively(sub);
        }
        InstallerEnvironment.getInstance().deleteFile(dir);
    }
    
}
