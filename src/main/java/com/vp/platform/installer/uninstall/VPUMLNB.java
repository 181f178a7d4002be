/*
 * Uninstaller entry point whose only product is the Enterprise edition integration, run through
 * the shared flow.
 */
package com.vp.platform.installer.uninstall;

import app.update.NetBeansIntegration;
import app.update.Product2;

public class VPUMLNB extends Uninstaller
{

	public static void main(String[] args)
	{
		new VPUMLNB().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new NetBeansIntegration("Enterprise")
		};
	}
}
