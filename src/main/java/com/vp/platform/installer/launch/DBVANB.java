/*
 * Entry point that runs IDELauncher with a DbvaNetBeansProduct, the startsdenb.jar library and the
 * fixed IDE type sdenb.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.update.DbvaNetBeansProduct;
import app.update.ProductInfo5;

public class DBVANB extends IDELauncher {
	public static void main(String[] args) {
		new DBVANB().run();
	}

	protected ProductInfo5 createProduct() {
		return new DbvaNetBeansProduct();
	}

	protected String getLauncherLibraryName() {
		return "startsdenb.jar";
	}

	protected String getIdeType(ProductInfo5 pInfo, File ideInstallDir) {
		return "sdenb";
	}
}
