/*
 * Entry point that runs IDELauncher with a NetBeansIntegration for the "Enterprise" edition, the
 * startsdenb.jar library and the fixed IDE type sdenb.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.update.NetBeansIntegration;
import app.update.ProductInfo5;

public class VPUMLNB extends IDELauncher {
	public static void main(String[] args) {
		new VPUMLNB().run();
	}

	protected ProductInfo5 createProduct() {
		return new NetBeansIntegration("Enterprise");
	}

	protected String getLauncherLibraryName() {
		return "startsdenb.jar";
	}

	protected String getIdeType(ProductInfo5 pInfo, File ideInstallDir) {
		return "sdenb";
	}
}
