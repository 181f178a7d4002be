// Stands in for the install4j runtime (com.install4j.runtime.beans.screens.InstallationDirectoryScreen), which no registry here serves.
// The code names it only to find its first instance in the screen list.
package com.install4j.runtime.beans.screens;

import com.install4j.api.screens.AbstractInstallerScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class InstallationDirectoryScreen extends AbstractInstallerScreen {
    public JComponent createComponent() {
        return new JPanel();
    }

    public String getTitle() {
        return "Installation Directory";
    }
}
