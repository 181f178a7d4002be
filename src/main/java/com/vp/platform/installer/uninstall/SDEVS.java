/*
 * Uninstaller entry point that checks the product first and then its Enterprise edition
 * integration. The shared flow acts only on the first one found installed.
 */
package com.vp.platform.installer.uninstall;

import app.update.Product2;
import app.update.SdeVsProduct;
import app.update.VisualStudioIntegration;

public class SDEVS extends Uninstaller
{

	public static void main(String[] args)
	{
		new SDEVS().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new SdeVsProduct(), new VisualStudioIntegration("Enterprise")
		};
	}
}
