/*
 * An ActionListener that destroys the process of a ProcessLauncher when fired; any Throwable from
 * getting or destroying the process is swallowed.
 */
package com.vp.platform.installer.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.update.ProcessLauncher;

class TimeoutKiller implements ActionListener {
    final ProcessLauncher process;
    final PostInstallAction action;
    
    TimeoutKiller(PostInstallAction action, ProcessLauncher process) {
        super();
        this.action = action;
        this.process = process;
    }
    
    public void actionPerformed(ActionEvent event) {
        try {
            process.getProcess().destroy();
        } catch (Throwable e) {
        }
    }
}
