/*
 * Uninstaller entry point whose only product is the Enterprise edition integration, handed to the
 * shared flow.
 */
package com.vp.platform.installer.uninstall;

import app.update.Product2;
import app.update.VisualStudioIntegration;

public class VPUMLVS extends Uninstaller
{

	public static void main(String[] args)
	{
		new VPUMLVS().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new VisualStudioIntegration("Enterprise")
		};
	}
}
