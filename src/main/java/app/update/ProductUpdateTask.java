/*
 * Updates one product for UpdateProgressPanel's runner. The constructor reads the product's copy
 * mappings relative to the installation directory and sets the progress count to the number of
 * files under their sources. refresh copies each mapping into the install path through a
 * ProductCopyListener that collects the canonical paths written. It then deletes every previously
 * installed file that was not written again and marks the product updated.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

class ProductUpdateTask extends ObservableState {

   private final Product2 product;
   private final FileMapping[] files;
   final UpdateProgressPanel page;

   public ProductUpdateTask(UpdateProgressPanel us, ProductInfo5 ps) {
      this.page = us;
      this.product = ps;
      FileMapping[] fmappings = UpdateCopyConfigReader.readCopyModels(InstallerEnvironment.getInstance().getInstallationDirectory(), ps);
      this.files = fmappings;
      int len = fmappings == null?0:fmappings.length;
      // Label, count and position are set only when there is something to copy.
      if (len > 0) {
         int size = 0;
         File instDir = InstallerEnvironment.getInstance().getInstallationDirectory();

         for (int i = 0; i < len; ++i) {
            File source = new File(instDir, fmappings[i].getSourcePath());
            size += FileCopier.countFiles(source);
         }

         this.setLabel("Updating " + ps.getFullName());
         this.setCount(size);
         this.setLimit(0);
         this.setPosition(0);
      }
   }

   @Override
   protected void refresh() {
      FileMapping[] fmappings = this.files;
      int len = fmappings == null?0:fmappings.length;
      if (len > 0) {
         InstallTarget productFiles = this.product.getInstallerHandler();
         File instDir = InstallerEnvironment.getInstance().getInstallationDirectory();
         String targetPath = productFiles.getInstallPath();
         Collection copiedTo = new ArrayList();
         InstalledFile[] oldInstalledFiles = this.product.getInstallerHandler().getInstalledFiles();
         ProductCopyListener listener = new ProductCopyListener(this, copiedTo, productFiles);

         for (int r = 0; r < len; ++r) {
            FileMapping fm = fmappings[r];
            File source = new File(instDir, fm.getSourcePath());
            File target = new File(targetPath, fm.getTargetPath());
            this.setDescription("\"" + source.getAbsolutePath() + "\" to " + "\"" + target.getAbsoluteFile() + "\"");
            FileCopier.copy(source, target, listener);
         }

         Collection staleFiles = new ArrayList();
         int oldCount = oldInstalledFiles == null?0:oldInstalledFiles.length;

         int index;
         File f;
         boolean delete;
         for (index = 0; index < oldCount; ++index) {
            // Old entries are resolved under the install path. An entry is kept only if it exists
            // and its canonical path was written during this run; otherwise it goes to staleFiles.
            // Example: old x.dll and y.dll with only x.dll rewritten leaves y.dll stale.
            f = new File(targetPath, oldInstalledFiles[index].getTargetPath());
            delete = false;
            if (f.exists()) {
               try {
                  delete = copiedTo.contains(f.getCanonicalPath());
               } catch (Exception e) {
                  Log.warn(e);
               }
            }

            if (!delete) {
               staleFiles.add(f);
            }

            // Progress advances once per old entry, in addition to once per copied file.
            this.advance(1);
         }

         int staleCount = staleFiles.size();
         if (staleCount > 0) {
            File[] toDelete = new File[staleFiles.size()];
            staleFiles.toArray(toDelete);
            if (staleCount > 1) {
               // Stale files are removed in FileCopier.DELETE_ORDER, and each deletion is logged.
               Arrays.sort(toDelete, FileCopier.DELETE_ORDER);
            }

            for (index = 0; index < staleCount; ++index) {
               f = toDelete[index];
               Log.info("Delete product file b: " + f);
               f.delete();
            }
         }
      }

      // The product is marked updated even when it had no mappings.
      this.product.getInstallerHandler().setUpdated(true);
   }

   @Override
   protected boolean isCancelable() {
      return false;
   }

   @Override
   protected boolean cancel() {
      return false;
   }

   @Override
   protected boolean isCanceled() {
      return false;
   }
}
