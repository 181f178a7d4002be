package com.vp.platform.installer.screen;

import update.ProductEdition;

/**
 * Runs after the parent constructor, which has already enabled community mode.
 */
public class InitInstallerScreenForVPUMLVE extends InitInstallerScreen
{
    public InitInstallerScreenForVPUMLVE()
    {
        ProductEdition.refreshLicense();
    }

}
