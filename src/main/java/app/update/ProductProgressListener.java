/*
 * Copy callback for ProductCopyTask. It advances the task by one for each copied file, skipped
 * vpupdate.xml, failed copy and created directory. When the task has a progress view, it also
 * raises that view's progress bar by one. Copied files and created directories are recorded in
 * copiedPaths by canonical path, which the task checks when removing stale files, and in the
 * product's install target; failures are recorded there as failed files.
 */
package app.update;

import java.io.File;
import java.util.Collection;

import javax.swing.JProgressBar;

class ProductProgressListener implements FileCopyCallback {

	final Collection copiedPaths;
	final InstallTarget installTarget;
	final ProductCopyTask task;

	ProductProgressListener(ProductCopyTask task, Collection copiedPaths, InstallTarget installTarget) {
		this.task = task;
		this.copiedPaths = copiedPaths;
		this.installTarget = installTarget;
	}

	public boolean acceptCopy(File source, File target) {
		if (target.getName().equals("vpupdate.xml")) {
			// Meta files will not be copied, but count them as copied
			task.advance(1);
			return false;
		} else {
			return true;
		}
	}

	public void onCopied(File source, File target, boolean b) {
		task.advance(1);
		if (task.progressView != null) {
			JProgressBar bar = task.progressView.getProgressBar();
			int v = bar.getValue();
			bar.setValue(v + 1);
		}

		try {
			copiedPaths.add(target.getCanonicalPath());
		} catch (Exception e) {
			Log.error(e);
		}
		installTarget.addFile(target);
	}

	public void onCopyFailed(File source, File target, Exception e) {
		task.advance(1);
		if (task.progressView != null) {
			JProgressBar bar = task.progressView.getProgressBar();
			int v = bar.getValue();
			bar.setValue(v + 1);
		}
		installTarget.addFailedFile(target, e);
	}

	public void onDirectoryCreated(File file) {
		task.advance(1);
		if (task.progressView != null) {
			JProgressBar bar = task.progressView.getProgressBar();
			int v = bar.getValue();
			bar.setValue(v + 1);
		}
		try {
			copiedPaths.add(file.getCanonicalPath());
		} catch (Exception e) {
			Log.error(e);
		}
		installTarget.addFile(file);
	}
}
