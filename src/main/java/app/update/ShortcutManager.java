/*
 * Keeps product shortcuts in line with their display names. On Linux, onProductInstalled passes
 * the product's desktop entries to updateShortcuts. That method loads the recorded shortcut state
 * through InstallationRegistry and renames each existing shortcut whose group name does not start
 * with the entry's display name to a free name in its folder. It then updates and saves the
 * registry. The Linux path also rewrites the .desktop file's Name and Exec lines and creates
 * shortcuts in the user's Desktop folder. The Windows branch does the same renaming for .lnk
 * files, with two extra name tests, but runs only when updateShortcuts is called directly.
 * deleteShortcuts removes recorded shortcuts on Linux only.
 */
package app.update;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class ShortcutManager {
    
    /**
     * Only Linux reaches updateShortcuts from here; on other platforms this method just logs.
     */
    public static void onProductInstalled(final Product2 prod) {
        Log.info(">>>>> product installed (shortcut) : "+prod.getCode());
        if (Platform.isLinux()) {
            DesktopEntry[] shortcuts = prod.getDesktopEntries();
            updateShortcuts(shortcuts);
        }
    }
    
    

    public static void updateShortcuts(DesktopEntry[] shortcuts) {
        final ShortcutCreator              shortcutCreator = ShortcutCreator.getInstance();
        try {
            // The canonical install path keys every registry call. Failing to resolve it ends the
            // method through the outer catch.
            final String          basedir = InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath();
            if (Platform.isWindows()) {
                final String              extn = ".lnk";
                final DesktopEntry[]  shortcutsFound = shortcuts;
                final int             sn             = shortcutsFound == null? 0: shortcutsFound.length;
                DesktopEntry tree[];
                if (sn > 0) {
                    // The loop reads shortcut paths and group names only after this load, so the
                    // load must come first. tree is the same array as shortcuts.
                    InstallationRegistry.loadShortcutInstallation(basedir, tree = shortcutsFound);
                    for (int i=0; i<sn; ++i) {
                        DesktopEntry            entry = tree[i];
                        if (entry.getShortcutPath() != null) {
                            String              name         = DesktopEntry.toDisplayName(entry.getDescription());
                            final File          fileToRename = new File(entry.getShortcutPath());
                            
                            if (fileToRename.exists()) {
                                if (entry.getGroupName() != null) {//have found group dir, and entry file
                                    // A rename happens when the group name does not start with the
                                    // display name, or when the name holds one of the two fixed
                                    // substrings tested here. The " Edition" test excludes names
                                    // containing " Edition Manager".
                                    if (entry.getGroupName().startsWith(name) == false ||
                                        (name.indexOf(" Edition") > -1 && name.indexOf(" Edition Manager") < 0)
                                        || (name.indexOf(" Simulacian") > -1)
                                       ) {//group dir is different with description
                                        String desiredName = name;
                                        int    tries      = 2;
                           
                                        // Picks the first free name in the folder, counting from
                                        // 2. For example, if "Tool.lnk" and "Tool (2).lnk" exist,
                                        // the shortcut becomes "Tool (3).lnk".
                                        while (new File(entry.getFolderPath(),desiredName+extn).exists()) {
                                            desiredName = name + " (" + (tries++) + ")";
                                        }
                                        File    desiredFile=new File(entry.getFolderPath(),desiredName+extn);
                                        // Walks up from the target folder, creating the nearest
                                        // missing directory and registering it in the data store.
                                        // It stops at the first directory that exists or cannot be
                                        // made.
                                        for (File dir=desiredFile.getParentFile(); dir.exists()==false
                                             && InstallerEnvironment.getInstance().makeDirectory(dir);
                                             dir=dir.getParentFile()) {
                                            InstallerEnvironment.getInstance().getProject().getDataStore().add(dir);
                                        }
                                        // Only a successful rename updates the entry, so the
                                        // registry update below records the new path. A failure
                                        // keeps the old path and logs whether each file exists.
                                        boolean succ = InstallerEnvironment.getInstance().renameFile(fileToRename, desiredFile);
                                        Log.info("shortcut renamed (windows): " + succ + ", "+entry.getDescription()+", "+entry.getGroupName()+" | " + fileToRename+" -> " +desiredFile);

                                        if (succ) entry.setShortcutFile(desiredFile);
                                        else Log.info("shortcut rename FAILED: "+fileToRename+", " + desiredFile
                                                +", "+ fileToRename.exists() +", " + desiredFile.exists());
                                    }
                                }
                            }
                        }
                    }
                    // Updating and then saving writes the renamed paths back to the registry.
                    InstallationRegistry.updateShortcutInstallation(basedir, tree=shortcutsFound);
                    InstallationRegistry.saveShortcutInstallation(basedir, tree);
                }
            }
            else if (Platform.isLinux()) {
                final String                  extn = ".desktop";
                final DesktopEntry[]  shortcutsFound = shortcuts;
                final int               sn           = shortcutsFound == null? 0: shortcutsFound.length;
                DesktopEntry            tree[];
                int                     i;
            
                if (sn > 0) {
                    InstallationRegistry.loadShortcutInstallation(basedir, tree=shortcutsFound);
                    for (i=0; i<sn; ++i) {
                        DesktopEntry            entry = tree[i];
                        if (entry.getShortcutPath() != null) {
                            String              name         = DesktopEntry.toDisplayName(entry.getDescription());
                            final File          fileToRename = new File(entry.getShortcutPath());
                            
                            if (fileToRename.exists()) {
                                if (entry.getGroupName() != null) {//have found group dir, and entry file
                                    // On Linux only the group-name test triggers a rename, without
                                    // the extra name tests used for Windows.
                                    if (entry.getGroupName().startsWith(name) == false) {//group dir is different with description
                                        String desc = name;
                                        int    tries = 2;
                               
                                        // name takes the numbered form used for the file, while
                                        // desc keeps the plain display name for the Name line
                                        // written below. For example, with "Tool.desktop" taken,
                                        // the file becomes "Tool (2).desktop" but its Name stays
                                        // "Tool".
                                        while (new File(entry.getFolderPath(), name+extn).exists()) {
                                            name = desc + " (" + (tries++) + ")";
                                        }
                                        File    desiredFile=new File(entry.getFolderPath(),name+extn);
                                        for (File dir=desiredFile.getParentFile(); dir.exists()==false
                                             && InstallerEnvironment.getInstance().makeDirectory(dir);
                                             dir=dir.getParentFile()) {
                                            InstallerEnvironment.getInstance().getProject().getDataStore().add(dir);
                                        }
                                        boolean succ = InstallerEnvironment.getInstance().renameFile(fileToRename, desiredFile);
                                        Log.info("shortcut renamed (linux): " + succ + ", "+entry.getDescription()+", " + entry.getGroupName() + " | " + fileToRename+" -> " +desiredFile);
                                        if (succ) {
                                            try {
                                                // The new Exec command is the canonical install path
                                                // joined to the entry's command with '/'. A rewrite
                                                // failure is only logged, and the entry still takes
                                                // the new path because the file has already been
                                                // renamed.
                                                rewriteDesktopEntry(desiredFile, desc, basedir+'/'+entry.getCommand());
                                            }
                                            catch (Exception e0) { Log.info(e0); }
                                            entry.setShortcutFile(desiredFile);
                                        }
                                        else    Log.info("shortcut rename FAILED: "+fileToRename+", " + desiredFile
                                                      +", "+ fileToRename.exists() +", " + desiredFile.exists());
                                    }
                                }
                            }
                        }
                    }
                    InstallationRegistry.updateShortcutInstallation(basedir, tree=shortcutsFound);
                    // Desktop shortcuts are created from the same entries after the registry
                    // update and before the save.
                    shortcutCreator.createShortcuts(tree, new File(System.getProperty("user.home"), "Desktop"));
                    InstallationRegistry.saveShortcutInstallation(basedir, tree);
                }
            }
        }
        catch (Exception ee) {
           // Any failure, including one inside the loops, skips the remaining registry update and
           // save.
           Log.info(ee);
        }
    }
    
    
    
    /**
     * Deletes each recorded shortcut file on Linux; on other platforms nothing happens.
     */
    public static void deleteShortcuts(final Product2 prod) {
        try {
            final String          basedir = InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath();
            final DesktopEntry[]  shortcutsFound;
            final int             sn;
            if (Platform.isLinux()) {//only for linux
                sn             = (shortcutsFound=prod.getDesktopEntries()) == null? 0: shortcutsFound.length;
                Log.info(">> delete shortcut on linux: " + prod.getFullNameWithVersion()+", "+sn);
                if (sn > 0) {
                    try {
                        DesktopEntry tree[]= shortcutsFound;
                        InstallationRegistry.loadShortcutInstallation(basedir, tree);
                        for (int i=0; i<sn; ++i) {
                            DesktopEntry    entry = tree[i];
                            String          shortcutFileName = entry.getShortcutPath();
                            Log.info("shortcut: " + shortcutFileName);
                            if (shortcutFileName != null) {
                                File            shortcutFile = new File(shortcutFileName);
                                if (shortcutFile.exists()) {
                                    // A missing shortcut file is only logged and does not stop the
                                    // loop.
                                    boolean succ = InstallerEnvironment.getInstance().delete(shortcutFile);
                                    Log.info("shortcut deleted: " + succ);
                                }
                                else Log.info("shortcut not found : " + shortcutFileName);
                            }
                        }
                        // Registry removal runs only when the loop finished without throwing.
                        // Otherwise the inner catch logs the error and the entries stay recorded.
                        InstallationRegistry.removeShortcutInstallation(basedir, tree);
                    }
                    catch (Exception ee) {
                        Log.error("failed on delete shortcuts");
                        Log.info(ee);
                    }
                }
            }
        }
        catch (Exception ee) { Log.info(ee); }
    }
    
    
    
    private ShortcutManager() {}
    
    
    
    /**
     * Builds the new file contents in memory and writes them back only if a Name or Exec line
     * changed. Once the "[Desktop Entry]" header is seen the flag never clears, so matching lines
     * in any later section are replaced too. Both the reader and the writer use the platform
     * default charset.
     */
    private static void rewriteDesktopEntry(final File desktopFile, final String newName, final String newCmdPrefix) throws Exception {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final PrintWriter           writer = new PrintWriter(new OutputStreamWriter(baos));
        final BufferedReader        reader = new BufferedReader(new FileReader(desktopFile));
        final String                E1 = "[Desktop Entry]";
        final String                E2 = "Name=";
        final String                E3 = "Exec=/bin/sh ";
        final String                E4 = "\"";
        String                      line;
        boolean                     changed = false;
        boolean                     inSection=false;
        String                      old_name=null, old_cmd=null;
        
        try {
            line = reader.readLine();
            while (line != null) {
                if (inSection == false && E1.equals(line)) {
                    inSection = true;
                    writer.println(line);
                }
                else if (inSection && line.startsWith(E2)) {//NAME=
                    old_name = line.substring(E2.length());
                    changed = true;
                    writer.println(E2 + newName);
                }
                else if (inSection && line.startsWith(E3+E4) && line.endsWith(E4)) {//EXEC command
                    old_cmd = line.substring(E3.length());
                    changed = true;
                    writer.println(E3+E4 + newCmdPrefix + E4);
                }
                else {
                    writer.println(line);
                }
                line = reader.readLine();
            }
        }
        finally {
            // Closing the writer flushes the buffered text into baos, which must happen before
            // toByteArray is called below.
            writer.close();
            reader.close();
        }
        if (changed) {
            InstallerEnvironment.getInstance().writeBytes(baos.toByteArray(), desktopFile);
            Log.info("shortcut application name updated:"
                    +"\n old-name:"+old_name + "\n new-name:"+newName
                    +"\n old-exec:"+old_cmd+ "\n new-exec:"+newCmdPrefix
                  );
        }
    }
    
    
    
    
    /**
     * Returns the first Name= value after the "[Desktop Entry]" header, or null when there is
     * none. The reader is closed in the finally block even on the early return.
     */
    static public String readDesktopEntryName(final File desktopFile) throws Exception {
        final BufferedReader        reader = new BufferedReader(new FileReader(desktopFile));
        final String                SECTION = "[Desktop Entry]";
        final String                NAME=  "Name=";
        String                      line;
        boolean                     inSection=false;
        
        try {
            line = reader.readLine();
            while (line != null) {
                if (inSection == false && SECTION.equals(line)) {
                    inSection = true;
                }
                else if (inSection && line.startsWith(NAME)) {//NAME=
                    return line.substring(NAME.length());
                }
                line = reader.readLine();
            }
        }
        finally {
            reader.close();
        }
        return null;
    }
    
}
