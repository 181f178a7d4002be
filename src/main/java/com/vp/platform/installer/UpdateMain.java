package com.vp.platform.installer;

import app.update.PlatformUpdater;

/**
 * Main class of the updater process that PlatformUpdater.launchInstaller starts from its copy of
 * the installer jar, with "-process" (and "-internalRun" when relaunched after an updater
 * download) in front of the original arguments.
 */
public class UpdateMain {

    public static void main(String[] args) {
        boolean internalRun = false;
        int len = args == null ? 0 : args.length;
        for (int i = 0; i < len; i++) {
            if ("-internalRun".equals(args[i])) {
                internalRun = true;
            }
        }
        PlatformUpdater updater = new PlatformUpdater(args, internalRun, new CancelControl(), new DownloadByUserControl());
        // An internal run stops when the server expects another updater: the jar it downloaded
        // takes over, with the same arguments.
        if (updater.hasRestore()) {
            updater.launchInstaller(updater.getRestoreFile(), updater.getOptions().getInstallerArgs(), true);
        }
    }

    /**
     * Handed to the update run of this process; PlatformUpdater holds it for the run.
     */
    public static class CancelControl {
    }

    /**
     * Handed to the update run of this process; PlatformUpdater holds it for the run.
     */
    public static class DownloadByUserControl {
    }
}
