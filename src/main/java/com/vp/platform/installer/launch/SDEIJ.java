/*
 * Entry point that runs IDELauncher with an SdeIntelliJIntegration, the startsdeij.jar library and
 * the fixed IDE type sdeij, then exits.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.update.ProductInfo5;
import app.update.SdeIntelliJIntegration;

public class SDEIJ extends IDELauncher {
	public static void main(String[] args) {
		new SDEIJ().run();
	}

	protected ProductInfo5 createProduct() {
		return new SdeIntelliJIntegration();
	}

	protected String getLauncherLibraryName() {
		return "startsdeij.jar";
	}

	protected String getIdeType(ProductInfo5 pInfo, File ideInstallDir) {
		return "sdeij";
	}
}
