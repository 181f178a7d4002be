/*
 * Uninstaller entry point that checks the product first and then its Standard edition integration.
 * The shared flow acts only on the first one found installed.
 */
package com.vp.platform.installer.uninstall;

import app.update.DbvaEclipseProduct;
import app.update.EclipseIntegration;
import app.update.Product2;

public class DBVAEC extends Uninstaller
{

	public static void main(String[] args)
	{
		new DBVAEC().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new DbvaEclipseProduct(), new EclipseIntegration("Standard")
		};
	}
}
