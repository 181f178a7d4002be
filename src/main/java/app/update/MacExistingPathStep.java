/*
 * On Mac, corrects a chosen directory that holds no installation when its Contents subdirectory
 * does. In that case it returns the inner path and later writes it into the field.
 */
package app.update;

import java.io.File;

import javax.swing.SwingUtilities;

public class MacExistingPathStep extends ExistingPathStep {
	public MacExistingPathStep(String productName, String defaultPath, Product context) {
		super(productName, defaultPath, context);
	}


	public String getPath() {
		String path = getPathField().getTextField().getText();
		if (Platform.isMac() && path != null) {
			File f = new File(path);
			if (f.exists() && !getContext().isInstalled(f)) {
				f = new File(f, "Contents");
				if (getContext().isInstalled(f)) {
					path = f.getAbsolutePath();
					final String val = path;

					try {
						// The field is updated on the event thread after this call returns, which
						// fires the path-change listeners again.
						SwingUtilities.invokeLater(new SetPathTask(this, val));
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
