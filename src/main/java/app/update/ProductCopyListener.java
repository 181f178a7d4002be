/*
 * Copy callback for ProductUpdateTask. Each copied file, skipped vpupdate.xml, failed copy or
 * created directory advances the task by one, in line with the per-file count from
 * FileCopier.countFiles. Copied files and new directories go into copiedPaths by canonical path
 * and into the install target.
 */
package app.update;

import java.io.File;
import java.util.Collection;

class ProductCopyListener implements FileCopyCallback {

   final Collection copiedPaths;
   final InstallTarget installTarget;
   final ProductUpdateTask task;

   ProductCopyListener(ProductUpdateTask task, Collection copiedPaths, InstallTarget installTarget) {
      this.task = task;
      this.copiedPaths = copiedPaths;
      this.installTarget = installTarget;
   }

   public boolean acceptCopy(File source, File target) {
      if (target.getName().equals("vpupdate.xml")) {
         this.task.advance(1);
         return false;
      } else {
         return true;
      }
   }

   public void onCopied(File source, File target, boolean b) {
      this.task.advance(1);

      try {
         this.copiedPaths.add(target.getCanonicalPath());
      } catch (Exception e) {
         Log.error(e);
      }

      this.installTarget.addFile(target);
   }

   /**
    * A failed target is left out of copiedPaths, so the task does not treat it as freshly copied.
    */
   public void onCopyFailed(File source, File target, Exception e) {
      this.task.advance(1);
      this.installTarget.addFailedFile(target, e);
   }

   public void onDirectoryCreated(File file) {
      this.task.advance(1);

      try {
         this.copiedPaths.add(file.getCanonicalPath());
      } catch (Exception e) {
         Log.error(e);
      }

      this.installTarget.addFile(file);
   }
}
