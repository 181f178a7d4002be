/*
 * Background job for DownloadUpdatePanel. run starts the copy-and-delete task on the page's
 * progress view, then walks the project's top-level products in order, and finally advances the
 * wizard.
 */
package app.update;

import java.io.File;
import java.util.Iterator;

class DownloadUpdateRunner implements Runnable {

	final File[] sources;
	final File[] targets;
	final File[] deletions;
	final DownloadUpdatePanel page;

	DownloadUpdateRunner(DownloadUpdatePanel us, File[] s, File[] t, File[] d) {
		this.page = us;
		this.sources = s;
		this.targets = t;
		this.deletions = d;
	}

	public void run() {
		this.page.progressView.startAction(
        new DownloadFileCopyTask(page, sources, targets, deletions), true);
		Product2[] prods = InstallerEnvironment.getInstance().getProject().getSteps();
		int count = (prods == null) ? 0 : prods.length;

		for (int i = 0; i < count; i++) {
			Product2 dep = prods[i];
			updateProduct(dep);
		}

		this.page.getWizard().next(page);
	}

	private void updateProduct(Product2 prod) {
		Log.info("Updating Product: " + prod.getInstallerHandler().hasUpdate() + ", " + prod.getFullName());
		ProductInstalledFiles.loadFileConfig(prod);

		// A product is entered only when it or a child has an update. Only a ProductInfo5 with its
		// own update gets a ProductCopyTask, so a parent without one just passes through to its
		// children, depth first.
		if (prod.getInstallerHandler().hasUpdate() || prod.getInstallerHandler().hasChildUpdates()) {
			if (prod.getInstallerHandler().hasUpdate() && prod instanceof ProductInfo5) {
				this.page.progressView.startAction(new ProductCopyTask((ProductInfo5)prod), true);
			}

			// Update the nested products as well
			Iterator it = prod.getInstallerHandler().getChildren();
			if (it != null) {
				while (it.hasNext()) {
					Product2 dep =  (Product2) it.next();
					updateProduct(dep);
				}
			}
		}
	}
}
