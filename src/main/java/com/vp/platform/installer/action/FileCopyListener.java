package com.vp.platform.installer.action;

import java.io.File;

import app.update.FileCopyCallback;
import app.update.ProductInstallInfo;

/**
 * Records each copied or handled target in the install report, and each failed copy as an error
 * against its target.
 */
class FileCopyListener implements FileCopyCallback {
	final ProductInstallInfo reporter;
	final PostInstallAction installAction;

	FileCopyListener(PostInstallAction installAction, ProductInstallInfo reporter) {
		super();
		this.installAction = installAction;
		this.reporter = reporter;
	}

	public boolean shouldCopy(File src, File trg) {
		// A target named vpupdate.xml is never copied, whatever its source.
		if (trg.getName().equals("vpupdate.xml"))
			return false;
		return true;
	}

	public void fileCopied(File src, File trg, boolean overwrite) {
		reporter.addFile(trg);
	}

	public void copyFailed(File file, File file1, Exception e) {
		reporter.addError(file1, e);
	}

	public void fileHandled(File file) {
		reporter.addFile(file);
	}
}
