/*
 * Entry point that runs IDELauncher with an SdeNetBeansIntegration, the startsdenb.jar library and
 * the fixed IDE type sdenb, then exits.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.update.ProductInfo5;
import app.update.SdeNetBeansIntegration;

public class SDENB extends IDELauncher {
	public static void main(String[] args) {
		new SDENB().run();
	}

	protected ProductInfo5 createProduct() {
		return new SdeNetBeansIntegration();
	}

	protected String getLauncherLibraryName() {
		return "startsdenb.jar";
	}

	protected String getIdeType(ProductInfo5 pInfo, File ideInstallDir) {
		return "sdenb";
	}
}
