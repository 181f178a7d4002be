/*
 * Same copy-then-delete job as DownloadFileCopyTask, built for UpdateProgressPanel. refresh copies
 * each source over the target at the same index, then deletes the listed files. It advances
 * progress once per file, so progress reaches the constructor's count of sources plus deletions.
 */
package app.update;

import java.io.File;
import java.util.Arrays;

class FileCopyTask2 extends ObservableState {

   private File[] sources;
   private File[] targets;
   private File[] deletions;
   final UpdateProgressPanel page;

   public FileCopyTask2(UpdateProgressPanel us, File[] s, File[] t, File[] d) {
      this.page = us;
      this.sources = s;
      this.targets = t;
      this.deletions = d;
      this.setLabel("Updating...");
      this.setPosition(0);
      this.setLimit(0);
      this.setCount(s.length + d.length);
   }

   @Override
   protected void refresh() {
      File[] sources = this.sources;
      File[] targets = this.targets;
      int len = sources.length;
      if (len > 0) {
         this.setLabel("Copying files...");
         boolean isWindows = Platform.isWindows();

         for (int i = 0; i < len; ++i) {
            File s = sources[i];
            File t = targets[i];
            boolean toBeExecuted = false;
            // Operator precedence groups this as: not Windows, target absent before the copy, and
            // either a .sh file in a scripts directory or doxygen in bin/vp_windows.
            if (!isWindows && !t.exists() && (t.getParent() != null && t.getParent().endsWith("scripts") && t.getName().endsWith(".sh") || t.getParent() != null && t.getParent().endsWith("bin" + File.separator + "vp_windows") && t.getName().endsWith("doxygen"))) {
               toBeExecuted = true;
            }

            this.setDescription(t.getPath());
            Log.debug("copying: " + t.getAbsolutePath());
            FileCopier.copy(s, t);
            // chmod u+x runs only if the copy left the file in place; the process is started but
            // not waited for, and a failure to start it is logged.
            if (toBeExecuted && t.exists()) {
               try {
                  String[] command = new String[]{"chmod", "u+x", t.getAbsolutePath()};
                  Runtime.getRuntime().exec(command);
               } catch (Exception e) {
                  Log.error(e);
               }
            }

            this.advance(1);
         }
      }

      File[] files = this.deletions;
      int count = files == null ? 0 : files.length;
      if (count > 0) {
         this.setLabel("Deleting files...");
         // Sorting reorders the passed-in deletions array itself, using FileCopier.DELETE_ORDER.
         if (count > 1) {
            Arrays.sort(files, FileCopier.DELETE_ORDER);
         }

         for (int i = 0; i < count; ++i) {
            File f1 = files[i];
            this.setDescription(f1.getPath());
            Log.debug("deleting: " + f1.getAbsolutePath());
            f1.delete();
            this.advance(1);
         }
      }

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
