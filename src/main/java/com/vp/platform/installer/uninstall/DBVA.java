/*
 * Uninstaller entry point that returns one standalone product with several integrations attached
 * to its install target. The shared flow therefore sees a single product and checks only that
 * product's target.
 */
package com.vp.platform.installer.uninstall;

import app.update.DbvaEclipseIntegration;
import app.update.DbvaIntelliJIntegration;
import app.update.DbvaNetBeansIntegration;
import app.update.DbvaStandaloneProduct;
import app.update.EclipseIntegration;
import app.update.InstallTarget;
import app.update.IntelliJIntegration;
import app.update.NetBeansIntegration;
import app.update.Product2;
import app.update.VisualStudioIntegration;

public class DBVA extends Uninstaller
{

	public static void main(String[] args)
	{
		new DBVA().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		Product2 product = new DbvaStandaloneProduct();
		InstallTarget target = product.getInstallerHandler();
		// The integrations are added as children of the target instead of being returned in the
		// array, so they are reached only through the standalone product.
		target.addChild(new DbvaEclipseIntegration());
		target.addChild(new DbvaNetBeansIntegration());
		target.addChild(new DbvaIntelliJIntegration());
		// The generic integrations are created for the fixed "Standard" edition.
		target.addChild(new EclipseIntegration("Standard"));
		target.addChild(new VisualStudioIntegration("Standard"));
		target.addChild(new NetBeansIntegration("Standard"));
		target.addChild(new IntelliJIntegration("Standard"));
		return new Product2[] {
			product
		};
	}
}
