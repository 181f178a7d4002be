/*
 * Progress-reporting job that copies each source file over the target at the same index and then
 * deletes the listed files. refresh does all the work and advances progress once per copied and
 * once per deleted file, so it ends at the count set in the constructor.
 */
package app.update;

import java.io.File;
import java.util.Arrays;

class DownloadFileCopyTask extends ObservableState {

	private File[] sources;
	private File[] targets;
	private File[] deletions;
	final DownloadUpdatePanel page;

    public DownloadFileCopyTask(DownloadUpdatePanel us, File[] s, File[] t, File[] d) {
		this.page = us;
		this.sources = s;
		this.targets = t;
		this.deletions = d;

		setLabel("Updating...");
		setPosition(0);
		setLimit(0);
		// Example: 3 sources and 2 deletions give a count of 5, matching the five advance(1) calls
		// in refresh.
		setCount(s.length+d.length);
	}

	@Override
	protected void refresh() {
		File[] sources = this.sources;
		File[] targets = this.targets;
		int len = sources.length;

		if (len > 0) {
			setLabel("Copying files...");
			boolean isWindows = Platform.isWindows();

			for (int i = 0; i < len; i++) {
				File s = sources[i];
				File t = targets[i];

				boolean toBeExecuted = false;
				// Only on non-Windows systems, and only for a target that does not exist before
				// the copy, a .sh file in a scripts directory or doxygen in bin/vp_windows is
				// marked for owner execute permission.
				if (!isWindows) {
					if(!t.exists()) {
						if (( (t.getParent()!=null) && t.getParent().endsWith("scripts") &&
										t.getName().endsWith(".sh") ) || 
							( (t.getParent()!=null) && t.getParent().endsWith("bin"+File.separator+"vp_windows") &&
										t.getName().endsWith("doxygen") )) {
							toBeExecuted = true;
						}
					}
				}
				
				setDescription(t.getPath());
				Log.debug("copying: " + t.getAbsolutePath());
				FileCopier.copy(s, t);
				
				if(toBeExecuted && t.exists()) {
							// Setup permission
							try {
								String[] command = new String [] {"chmod", "u+x", t.getAbsolutePath()};
								Runtime.getRuntime().exec(command);
							} catch (Exception e) {
								Log.error(e);
							}
				}

				advance(1);
			}
		}

		File[] files = this.deletions;
		int count = (files==null) ? 0 : files.length;
		if (count > 0) {
			setLabel("Deleting files...");
			// Sorts the deletions array itself, so files are removed in FileCopier.DELETE_ORDER.
			if(count>1) Arrays.sort(files, FileCopier.DELETE_ORDER);
			for(int i=0; i<count; i++) {
				File f = files[i];
				setDescription(f.getPath());
				Log.debug("deleting: " + f.getAbsolutePath());
				f.delete();
				advance(1);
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
