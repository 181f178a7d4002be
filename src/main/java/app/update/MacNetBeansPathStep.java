/*
 * On Mac, replaces an existing directory with its Contents/Resources/NetBeans subdirectory when
 * that subdirectory exists. It returns the inner path and schedules the field update on the event
 * thread.
 */
package app.update;

import java.io.File;

import javax.swing.SwingUtilities;

public class MacNetBeansPathStep extends ExistingPathStep {
	public MacNetBeansPathStep(final String productName, String defaultPath, final Product context) {
		super(productName, defaultPath, context);
	}

	public String getPath() {
		String path = getPathField().getTextField().getText();
		if (Platform.isMac() && path != null) {
			File f = new File(path);
			if (f.exists()) {
				f = new File(f, "Contents" + File.separator + "Resources" + File.separator + "NetBeans");
				if (f.exists()) {
					path = f.getAbsolutePath();
					final String val = path;

					try {
						// The later field update fires the path-change listeners again, and
						// subsequent getPath calls start from the inner path.
						SwingUtilities.invokeLater(new SetNetBeansPathTask(this, val));
					}
					catch (Exception ex) {
						Log.warn(ex);
					}

				}
			}
		}
		return path;
	}
}
