/*
 * Entry point that runs IDELauncher with a DbvaIntelliJProduct, the startsdeij.jar library and the
 * fixed IDE type sdeij.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.update.DbvaIntelliJProduct;
import app.update.ProductInfo5;

public class DBVAIJ extends IDELauncher {
	public static void main(String[] args) {
		new DBVAIJ().run();
	}

	protected ProductInfo5 createProduct() {
		return new DbvaIntelliJProduct();
	}

	protected String getLauncherLibraryName() {
		return "startsdeij.jar";
	}

	protected String getIdeType(ProductInfo5 pInfo, File ideInstallDir) {
		return "sdeij";
	}
}
