package com.vp.platform.installer.screen;

import app.update.ModelerProduct;

public class InitInstallerScreenForVPUMLVE extends InitInstallerScreen
{
    /**
     * Runs after the superclass has enabled community, and then refreshes the license.
     */
    public InitInstallerScreenForVPUMLVE()
    {
        ModelerProduct.refreshLicense();
    }

}
