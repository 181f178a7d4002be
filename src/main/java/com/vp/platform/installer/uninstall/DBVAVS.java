/*
 * Uninstaller entry point that checks the product first and then its Standard edition integration.
 * The shared flow acts only on the first one found installed.
 */
package com.vp.platform.installer.uninstall;

import app.update.DbvaVsInstallation;
import app.update.Product2;
import app.update.VisualStudioIntegration;

public class DBVAVS extends Uninstaller
{

	public static void main(String[] args)
	{
		new DBVAVS().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new DbvaVsInstallation(), new VisualStudioIntegration("Standard")
		};
	}
}
