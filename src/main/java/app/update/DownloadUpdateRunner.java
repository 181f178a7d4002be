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
		this.page.progressView.runTask(
        new DownloadFileCopyTask(page, sources, targets, deletions), true);
		Product2[] prods = InstallerEnvironment.getInstance().getProject().getProducts();
		int count = (prods == null) ? 0 : prods.length;

		for (int i = 0; i < count; i++) {
			Product2 dep = prods[i];
			updateProduct(dep);
		}

		this.page.getWizard().taskCompleted(page);
	}

	private void updateProduct(Product2 prod) {
		Log.info("Updating Product: " + prod.getInstallTarget().hasUpdate() + ", " + prod.getName());
		ProductInstalledFiles.loadFileConfig(prod);

		if (prod.getInstallTarget().hasUpdate() || prod.getInstallTarget().hasChildUpdates()) {
			if (prod.getInstallTarget().hasUpdate() && prod instanceof ProductInfo5) {
				this.page.progressView.runTask(new ProductCopyTask((ProductInfo5)prod), true);
			}

			// Update the nested products as well
			Iterator it = prod.getInstallTarget().getChildren();
			if (it != null) {
				while (it.hasNext()) {
					Product2 dep =  (Product2) it.next();
					updateProduct(dep);
				}
			}
		}
	}
}
