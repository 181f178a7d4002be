// Stands in for the install4j runtime API (com.install4j.api.screens.AbstractInstallerScreen), which no registry here serves.
package com.install4j.api.screens;

import com.install4j.api.context.InstallerContext;

import javax.swing.JComponent;

/**
 * Base of the installer's screens. The runtime hands the context first, asks whether the screen is
 * hidden, builds its component once and calls activated() when it is shown; next(), previous() and
 * cancel() answer the wizard buttons.
 */
public abstract class AbstractInstallerScreen implements InstallerScreen {
    private InstallerContext installerContext;

    public AbstractInstallerScreen() {
    }

    public abstract JComponent createComponent();

    public String getTitle() {
        return "";
    }

    public String getSubTitle() {
        return "";
    }

    public boolean isFillVertical() {
        return false;
    }

    public boolean isFillHorizontal() {
        return false;
    }

    public boolean isPreviousVisible() {
        return true;
    }

    public boolean isNextVisible() {
        return true;
    }

    public boolean isCancelVisible() {
        return true;
    }

    public void activated() {
    }

    public void deactivated() {
    }

    public boolean next() {
        return true;
    }

    public boolean previous() {
        return true;
    }

    public boolean cancel() {
        return true;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isHiddenForNext() {
        return false;
    }

    public boolean isHiddenForPrevious() {
        return false;
    }

    public void setInstallerContext(InstallerContext context) {
        installerContext = context;
    }

    public InstallerContext getInstallerContext() {
        return installerContext;
    }
}
