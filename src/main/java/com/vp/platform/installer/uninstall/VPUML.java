/*
 * Uninstaller entry point that returns a single product whose install target carries every
 * integration and sub-product as children. The shared flow sees only that product. The generic
 * integrations take the product's own edition, while the others are created without an edition
 * argument.
 */
package com.vp.platform.installer.uninstall;

import app.update.DbvaEclipseIntegration;
import app.update.DbvaEclipseProduct;
import app.update.DbvaIntelliJIntegration;
import app.update.DbvaIntelliJProduct;
import app.update.DbvaNetBeansIntegration;
import app.update.DbvaNetBeansProduct;
import app.update.EclipseIntegration;
import app.update.InstallTarget;
import app.update.IntelliJIntegration;
import app.update.NetBeansIntegration;
import app.update.Product2;
import app.update.SdeEclipseIntegration;
import app.update.SdeIntelliJIntegration;
import app.update.SdeNetBeansIntegration;
import app.update.SdeVsProduct;
import app.update.ModelerProduct;
import app.update.VisualStudioIntegration;

public class VPUML extends Uninstaller
{

	public static void main(String[] args)
	{
		new VPUML().run(args);
	}

	@Override
	protected Product2[] createProducts()
	{
		Product2 product = new ModelerProduct();
		InstallTarget target = product.getInstallerHandler();
		// The edition string comes from the product instead of a fixed "Standard" or "Enterprise"
		// literal like the other entry points use.
		target.addChild(new EclipseIntegration(product.getEdition()));
		target.addChild(new VisualStudioIntegration(product.getEdition()));
		target.addChild(new NetBeansIntegration(product.getEdition()));
		target.addChild(new IntelliJIntegration(product.getEdition()));
		target.addChild(new SdeEclipseIntegration());
		target.addChild(new SdeVsProduct());
		target.addChild(new SdeIntelliJIntegration());
		target.addChild(new SdeNetBeansIntegration());
		target.addChild(new DbvaEclipseProduct());
		target.addChild(new DbvaIntelliJProduct());
		target.addChild(new DbvaNetBeansProduct());
		target.addChild(new DbvaEclipseIntegration());
		target.addChild(new DbvaIntelliJIntegration());
		target.addChild(new DbvaNetBeansIntegration());
		// Only the main product is returned, so the shared flow checks only its target, not each
		// child's.
		return new Product2[] {
			product
		};
	}
}
