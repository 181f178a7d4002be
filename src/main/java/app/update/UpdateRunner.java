/*
 * Background job for UpdateProgressPanel. run starts a FileCopyTask2 on the page's progress view,
 * then updates each top-level project product in order, and finally advances the wizard.
 */
package app.update;

import java.io.File;
import java.util.Iterator;

class UpdateRunner implements Runnable {

   final File[] sources;
   final File[] targets;
   final File[] deletions;
   final UpdateProgressPanel page;

   UpdateRunner(UpdateProgressPanel us, File[] s, File[] t, File[] d) {
      this.page = us;
      this.sources = s;
      this.targets = t;
      this.deletions = d;
   }

   public void run() {
      page.progressView.startAction(new FileCopyTask2(page, this.sources, this.targets, this.deletions), true);
      Product2[] prods = InstallerEnvironment.getInstance().getProject().getSteps();
      int count = prods == null?0:prods.length;

      for (int i = 0; i < count; ++i) {
         this.updateProduct(prods[i]);
      }

      page.getWizard().next(page);
   }

   /**
    * Logs the product and loads its file configuration, then goes further only when the product or
    * a child has an update. A ProductUpdateTask is started only for a ProductInfo5 with its own
    * update; children are handled depth first.
    */
   private void updateProduct(Product2 prod) {
      Log.info("Updating Product: " + prod.getInstallerHandler().hasUpdate() + ", " + prod.getFullName());
      ProductInstalledFiles.loadFileConfig(prod);
      if (prod.getInstallerHandler().hasUpdate() || prod.getInstallerHandler().hasChildUpdates()) {
         if (prod.getInstallerHandler().hasUpdate() && prod instanceof ProductInfo5) {
            page.progressView.startAction(new ProductUpdateTask(page, (ProductInfo5) prod), true);
         }

         Iterator it = prod.getInstallerHandler().getChildren();
         if (it != null) {
            while (it.hasNext()) {
               Product2 dep = (Product2) it.next();
               this.updateProduct(dep);
            }
         }
      }

   }
}
