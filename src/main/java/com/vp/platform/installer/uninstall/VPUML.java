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
import app.UmlSuiteProduct;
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
		// Every IDE integration hangs off the suite product, so one prompt removes them all.
		Product2 product = new UmlSuiteProduct();
		InstallTarget target = product.getInstallTarget();
		// These integrations follow the suite's own edition instead of a fixed "Enterprise" or
		// "Standard".
		target.addComponent(new EclipseIntegration(product.getEdition()));
		target.addComponent(new VisualStudioIntegration(product.getEdition()));
		target.addComponent(new NetBeansIntegration(product.getEdition()));
		target.addComponent(new IntelliJIntegration(product.getEdition()));
		target.addComponent(new SdeEclipseIntegration());
		target.addComponent(new SdeVsProduct());
		target.addComponent(new SdeIntelliJIntegration());
		target.addComponent(new SdeNetBeansIntegration());
		target.addComponent(new DbvaEclipseProduct());
		target.addComponent(new DbvaIntelliJProduct());
		target.addComponent(new DbvaNetBeansProduct());
		target.addComponent(new DbvaEclipseIntegration());
		target.addComponent(new DbvaIntelliJIntegration());
		target.addComponent(new DbvaNetBeansIntegration());
		return new Product2[] {
			product
		};
	}
}
