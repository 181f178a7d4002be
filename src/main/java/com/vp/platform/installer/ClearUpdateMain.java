package com.vp.platform.installer;

import java.io.File;

import app.update.Log;

/**
 * Removes a "platformupdate…_dir" directory that an earlier updater run copied its jar into.
 * PlatformUpdater runs it in a JVM of its own, because the directory may hold the jar the
 * updater itself runs from.
 */
public class ClearUpdateMain {

    public static void main(String[] args) {
        if (args != null && args.length > 0) {
            clear(new File(args[0]));
        }
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    clear(files[i]);
                } else if (!files[i].delete()) {
                    Log.debug("Cannot delete " + files[i]);
                }
            }
        }
        if (!dir.delete()) {
            Log.debug("Cannot delete " + dir);
        }
    }
}
