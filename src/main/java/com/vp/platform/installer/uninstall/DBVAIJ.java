/*
 * Uninstaller entry point that checks the product first and then its Standard edition integration.
 * The shared flow acts only on the first one found installed.
 */
package com.vp.platform.installer.uninstall;

import app.update.DbvaIntelliJProduct;
import app.update.IntelliJIntegration;
import app.update.Product2;

public class DBVAIJ extends Uninstaller
{

	public static void main(String[] args)
	{
		new DBVAIJ().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new DbvaIntelliJProduct(), new IntelliJIntegration("Standard")
		};
	}
}
