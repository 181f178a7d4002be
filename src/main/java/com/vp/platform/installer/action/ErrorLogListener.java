/*
 * A StubCallback that PostInstallAction hands to StubReplacer; every message it receives is
 * written with Log.error.
 */
package com.vp.platform.installer.action;

import app.update.Log;
import app.update.StubCallback;

class ErrorLogListener implements StubCallback {
    final PostInstallAction action;
    
    ErrorLogListener(PostInstallAction action) {
        super();
        this.action = action;
    }
    
    public void log(String message) {
        Log.error(message);
    }
}
