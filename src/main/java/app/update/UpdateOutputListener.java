/*
 * Sends every output and error line of a launched updater process to PlatformUpdater.logMessage,
 * so both streams reach standard output and the shared vpupdate log file.
 */
package app.update;

class UpdateOutputListener implements ProcessOutputListener {
    
    final PlatformUpdater updater;
    
    UpdateOutputListener(PlatformUpdater updater) {
        this.updater = updater;
    }
    
    public void onOutput(String line) {
        try {
            PlatformUpdater.logMessage(line);
        } catch (Exception ex) {
            Log.infoException(ex);
        }
    }
    
    public void onError(String line) {
        try {
            PlatformUpdater.logMessage(line);
        } catch (Exception ex) {
            Log.infoException(ex);
        }
    }
}
