/*
 * Uninstaller entry point that runs the shared flow on a single product.
 */
package com.vp.platform.installer.uninstall;

import app.update.LogizianProduct;
import app.update.Product2;

public class BPVA extends Uninstaller
{

	public static void main(String[] args)
	{
		new BPVA().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		return new Product2[] {
			new LogizianProduct()
		};
	}
}
