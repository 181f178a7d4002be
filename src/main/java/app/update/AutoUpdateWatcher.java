/*
 * Coordinates shutdown through the Log console streams. requestShutdown starts a thread running
 * run, waits, and if auto updating is still flagged, prints a shutdown marker and reports that
 * flag after another wait. run reads Log's input until it ends or fails, then clears the flag and
 * hides the dialog if one was set.
 */
package app.update;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.swing.JDialog;

class AutoUpdateWatcher implements Runnable {

	private boolean autoUpdating = true;
	private boolean watching = true;
	JDialog dialog = null;
	
	public AutoUpdateWatcher() {
		
	}
	
	public boolean isAutoUpdating() {
		return autoUpdating;
	}
	
    /**
     * Returns whether auto updating is still flagged after the waits, about four seconds in all,
     * or false after about two seconds if it had already stopped.
     */
    synchronized public boolean requestShutdown() {
        if (watching) new Thread(this).start();
        
    	if (watching) {
	    	try {
				Thread.sleep(2000);
			} catch (Exception ex) {
			}
    	}
    	if (autoUpdating) {
        	PrintStream ps = Log.console();
        	ps.println("[auto_update]shutdown;");		    	
        	
	    	try {
				Thread.sleep(2000);
			} catch (Exception ex) {
			}	    	
			return autoUpdating; 
    	} else {
   	    	return false;
    	}
    }
    
    public void run() {
    	try {
    		InputStream in = Log.getInput();
    		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    		String line = reader.readLine();
    		int count = 0;
    		// stop after ten consecutive empty reads
    		while (count < 10) {
    			// Any line, even an empty string, resets the count.
    			if (line == null) {
    				count++;
    			} else {
    				count = 0;
    			}
    				
    			line = reader.readLine();
    		}
    		
    	} catch (Exception ex) {
    		Log.debugException(ex);
    	} finally {
    		autoUpdating = false;
    		
    		try {
    			if (dialog != null) {
    				dialog.setVisible(false);
    			}
    		} catch (Exception ex) {
    		}
    	}
    }
}
