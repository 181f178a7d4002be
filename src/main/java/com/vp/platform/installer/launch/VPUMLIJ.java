/*
 * Entry point that runs IDELauncher with an IntelliJIntegration for the "Enterprise" edition, the
 * startsdeij.jar library and the fixed IDE type sdeij.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.update.IntelliJIntegration;
import app.update.ProductInfo5;

public class VPUMLIJ extends IDELauncher {
	public static void main(String[] args) {
		new VPUMLIJ().run();
	}

	protected ProductInfo5 createProduct() {
		return new IntelliJIntegration("Enterprise");
	}

	protected String getLauncherLibraryName() {
		return "startsdeij.jar";
	}

	protected String getIdeType(ProductInfo5 pInfo, File ideInstallDir) {
		return "sdeij";
	}
}
