/*
 * Uninstaller entry point whose main method runs the shared flow with a one-element product list.
 */
package com.vp.platform.installer.uninstall;

import app.update.AgilianProduct;
import app.update.Product2;

public class AG extends Uninstaller
{

	public static void main(String[] args)
	{
		new AG().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		Product2 product = new AgilianProduct();
		return new Product2[] { product };
	}
}
