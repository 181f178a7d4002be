package com.vp.platform.installer.screen;

import update.ProductEdition;

/**
 * Runs after the parent constructor, so community mode ends up disabled.
 */
public class InitInstallerScreenForVPUMLCE extends InitInstallerScreen
{
    public InitInstallerScreenForVPUMLCE()
    {
        ProductEdition.disableCommunity();
    }

}
