/*
 * Entry point that runs IDELauncher with a DbvaEclipseProduct and the startsdeec.jar library. The
 * IDE type is sdeecws when the IDE install directory is a workspace app, and sdeec otherwise.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.update.DbvaEclipseProduct;
import app.update.EclipseProduct;
import app.update.ProductInfo5;

public class DBVAEC extends IDELauncher {
	public static void main(String[] args) {
		new DBVAEC().run();
	}

	protected ProductInfo5 createProduct() {
		return new DbvaEclipseProduct();
	}

	protected String getLauncherLibraryName() {
		return "startsdeec.jar";
	}

	protected String getIdeType(ProductInfo5 pInfo, File ideInstallDir) {
		if (((EclipseProduct)pInfo.getIde()).isWorkspaceApp(ideInstallDir)) {
			return "sdeecws";
		}
		return "sdeec";
	}
}
