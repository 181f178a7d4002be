/*
 * Reports a file copy to the install target: each copied file and each created directory is added
 * to it, each failed copy is recorded with its exception, and any target file named vpupdate.xml
 * is refused, so it is never copied.
 */
package com.vp.platform.installer.action;

import java.io.File;

import app.update.FileCopyCallback;
import app.update.InstallTarget;

class FileCopyListener implements FileCopyCallback {
	final InstallTarget reporter;
	final PostInstallAction installAction;

	FileCopyListener(PostInstallAction installAction, InstallTarget reporter) {
		super();
		this.installAction = installAction;
		this.reporter = reporter;
	}

	public boolean acceptCopy(File src, File trg) {
		if (trg.getName().equals("vpupdate.xml"))
			return false;
		return true;
	}

	public void onCopied(File src, File trg, boolean overwrite) {
		reporter.addFile(trg);
	}

	public void onCopyFailed(File file, File file1, Exception e) {
		reporter.addFailedFile(file1, e);
	}

	public void onDirectoryCreated(File file) {
		reporter.addFile(file);
	}
}
