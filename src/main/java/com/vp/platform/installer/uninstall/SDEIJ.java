/*
 * Uninstaller entry point that checks the product first and then its Enterprise edition
 * integration. The shared flow acts only on the first one found installed.
 */
package com.vp.platform.installer.uninstall;

import app.update.IntelliJIntegration;
import app.update.Product2;
import app.update.SdeIntelliJIntegration;

public class SDEIJ extends Uninstaller
{

	public static void main(String[] args)
	{
		new SDEIJ().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new SdeIntelliJIntegration(), new IntelliJIntegration("Enterprise")
		};
	}
}
