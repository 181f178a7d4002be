/*
 * Uninstaller entry point whose only product is the Enterprise edition integration, run through
 * the shared flow.
 */
package com.vp.platform.installer.uninstall;

import app.update.IntelliJIntegration;
import app.update.Product2;

public class VPUMLIJ extends Uninstaller
{

	public static void main(String[] args)
	{
		new VPUMLIJ().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new IntelliJIntegration("Enterprise")
		};
	}
}
