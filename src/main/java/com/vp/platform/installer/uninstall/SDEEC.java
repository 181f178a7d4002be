/*
 * Uninstaller entry point that checks the product first and then its Enterprise edition
 * integration. The shared flow acts only on the first one found installed.
 */
package com.vp.platform.installer.uninstall;

import app.update.EclipseIntegration;
import app.update.Product2;
import app.update.SdeEclipseIntegration;

public class SDEEC extends Uninstaller
{

	public static void main(String[] args)
	{
		new SDEEC().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new SdeEclipseIntegration(), new EclipseIntegration("Enterprise")
		};
	}
}
