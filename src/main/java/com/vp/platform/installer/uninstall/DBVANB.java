/*
 * Uninstaller entry point that checks the product first and then its Standard edition integration.
 * The shared flow acts only on the first one found installed.
 */
package com.vp.platform.installer.uninstall;

import app.update.DbvaNetBeansProduct;
import app.update.NetBeansIntegration;
import app.update.Product2;

public class DBVANB extends Uninstaller
{

	public static void main(String[] args)
	{
		new DBVANB().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new DbvaNetBeansProduct(), new NetBeansIntegration("Standard")
		};
	}
}
