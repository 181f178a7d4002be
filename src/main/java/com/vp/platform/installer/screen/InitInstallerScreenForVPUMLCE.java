package com.vp.platform.installer.screen;

import app.update.ModelerProduct;

public class InitInstallerScreenForVPUMLCE extends InitInstallerScreen
{
    /**
     * The superclass constructor has already enabled community, and this call turns it off again.
     */
    public InitInstallerScreenForVPUMLCE()
    {
        ModelerProduct.disableCommunity();
    }

}
