/*
 * Receives the end of a batch download started by DownloadUpdatePanel and decides the next wizard
 * step. The constructor keeps parallel arrays indexed alike: requests[i] holds the local temp file
 * for files[i], and that patch's relative path, resolved under targetPath, gives its destination.
 */
package app.update;

import java.io.File;

class DownloadCallback2 implements DownloadHandler {

   final int count;
   final DownloadRequest[] requests;
   final String targetPath;
   final PackageFile[] files;
   final File[] deletions;
   final DownloadUpdatePanel page;

   DownloadCallback2(DownloadUpdatePanel us, int count, DownloadRequest[] requests, String targetPath, PackageFile[] files, File[] deletions) {
      this.page = us;
      this.count = count;
      this.requests = requests;
      this.targetPath = targetPath;
      this.files = files;
      this.deletions = deletions;
   }

   public ProgressPanel getProgressPanel() {
      return this.page.progressView;
   }

   public StateListener getMonitor() {
      return null;
   }

   /**
    * When features is non-empty, they are stored in the wizard state and the wizard moves past the
    * page without copying. Otherwise each temp file is paired with its destination and passed to
    * startUpdate along with the deletion targets.
    */
   public void onDownloadsFinished(DownloadRequest[] features) {
      File[] sources = new File[this.count];
      File[] targets = new File[this.count];

      for (int i = 0; i < this.count; ++i) {
         DownloadRequest dr = this.requests[i];
         sources[i] = dr.getFile();
         PackageFile pf = this.files[i];
         targets[i] = new File(this.targetPath, pf.getPath());
      }

      int featurelen = features == null?0:features.length;
      if (featurelen > 0) {
         InstallerEnvironment.getInstance().getWizardState().setFeatures(features);
         this.page.getWizard().next(this.page);
      } else {
         this.page.startUpdate(sources, targets, this.deletions);
      }

   }

   public void onCanceled() {
   }
}
