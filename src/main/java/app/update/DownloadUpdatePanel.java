/*
 * Wizard page that applies an update taken from an update server. start reads the remote and
 * missing patch lists from the wizard state. It then either downloads the patches on a background
 * thread or, for a custom source, reads them from the server URL's path. Both routes end in
 * startUpdate, which starts a DownloadUpdateRunner thread to copy, delete and then move the wizard
 * on. The running flag is true only from start until startUpdate and decides whether onCancel
 * defers to the wizard or refuses.
 */
package app.update;

import java.awt.Component;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DownloadUpdatePanel extends WizardPage {

    private final Component panel;
    ProgressPanel progressView;
    private boolean running;

    public DownloadUpdatePanel() {
       JPanel p = new JPanel();
       p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
       p.setOpaque(false);
       this.progressView = new ProgressPanel();
       p.add(progressView.getPanel());
       this.panel = p;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

	public String getTitle() {
		return "Updating";
	}

	public String getDescription() {
		return "Updating the files.";
	}

	public boolean isCancellable() {
		return false;
	}

	@Override
	public void start() {
		super.start();
        running = true;

		// Get the Updater from the environment
		PlatformUpdater updater =
                InstallerEnvironment.getInstance().getWizardState();

		// Get the update server and the install location
        UpdateServer server = updater.getServer();
		String targetPath = updater.getCurrentProductConfig().getInstallDir();

		Log.debug("Update, download from: "+server.getAddress()+", to: "+targetPath);

		PackageFile[] files = updater.getRemotePatches();
		int len = (files==null) ? 0 : files.length;

		// Get the list of missing files
		PackageFile[] dels = updater.getMissingPatches();
			
		// Each missing patch becomes a file to delete, resolved under the install directory.
		int dellen = (dels==null) ? 0 : dels.length;

		File[] delTargets = new File[dellen];
		for(int j=0; j<dellen; j++) {
			PackageFile file = dels[j];
			delTargets[j] = new File(targetPath, file.getPath());
		}

        int i;
		// For other servers, each patch gets a temp file marked for deletion on JVM exit and a
		// request for the server address joined with the patch path. MirrorDownloadTask runs on
		// its own thread and reports to DownloadCallback2, which calls startUpdate.
		if (!server.isCustomSource()) {
			// Create a requests array to download files
			DownloadRequest[] reqs = new DownloadRequest[len];

			// Create a handler to receive download notifications
			DownloadCallback2 dh = new DownloadCallback2(this, len, reqs, targetPath, files, delTargets);

			for(i=0; i<len; i++) {
				try {
					PackageFile file = files[i];
					File localFile = File.createTempFile("downloadedFile", ".tmp");
					localFile.deleteOnExit();
					reqs[i] = new DownloadRequest(file.getPath(),
						UpdateClient.joinUrl(server.getAddress(), file.getPath()), localFile);
				} catch (Exception e){
					Log.error(e);
				}
			}

			// Initiate the download and callback the download handler
            MirrorDownloadTask run = new MirrorDownloadTask(reqs, dh);
            new Thread(run).start();

		} else {
			// Use custom source files
			File[] sources = new File[len];
			File[] targets = new File[len];
            // Custom sources are read in place from the path part of the server URL, so no
            // download happens.
            String path = server.getUrl().getPath();
			for(i=0; i<len; i++) {
				PackageFile file = files[i];
				sources[i] = new File(path, file.getPath());
				targets[i] = new File(targetPath, file.getPath());
			}
            startUpdate(sources, targets, delTargets);
		}
	}

    @Override
    public boolean onCancel() {
        // Cancelling is possible only while running: the wizard's own onCancel must agree first,
        // then the progress view must cancel too.
        if(running) {
            boolean cancelled = super.onCancel();
            if(cancelled) {
                cancelled = progressView.cancel();
            }
            return cancelled;
        }

        DialogUtils.showMessage(SwingUtilities.getRoot(getComponent()),
                "Cannot cancel the process",
                InstallerEnvironment.getInstance().getProject().getName(),
                JOptionPane.WARNING_MESSAGE);

        return false;
    }

    public boolean canPause() {
        return false;
    }

    public boolean canResume() {
        return false;
    }

    public boolean isRunning() {
        return running;
    }
	
	final void startUpdate(File[] sources, File[] targets, File[] delTargets) {
        // Clearing running here means any later cancel only shows the warning. Example: 3 patches
        // and 2 missing files give 5 > 0, so the runner thread starts; with neither, the wizard
        // moves on at once.
        running = false;
		ProgressSequence frame = getWizard();
		frame.lockButtons();

		int l1 = (sources==null) ? 0 : sources.length;
		int l2 = (delTargets==null) ? 0 : delTargets.length;

		if (l1+l2>0) {
			Thread run = new Thread(new DownloadUpdateRunner(this, sources, targets, delTargets));
			run.start();
		} else {
			getWizard().next(this);
		}
	}

}
