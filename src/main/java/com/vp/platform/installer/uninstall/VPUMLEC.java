/*
 * Uninstaller entry point whose only product is the Enterprise edition integration, run through
 * the shared flow.
 */
package com.vp.platform.installer.uninstall;

import app.update.EclipseIntegration;
import app.update.Product2;

public class VPUMLEC extends Uninstaller
{

	public static void main(String[] args)
	{
		new VPUMLEC().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new EclipseIntegration("Enterprise")
		};
	}
}
