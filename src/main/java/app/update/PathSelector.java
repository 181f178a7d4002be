/*
 * Base for path input widgets. Subclasses supply the component and the path access, while this
 * class holds the change listeners, the document listener that feeds them, and a directory chooser
 * shared by every selector. loadFrom locks the field to the recorded path for installed targets,
 * and chooseDirectory backs the browse buttons.
 */
package app.update;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.event.DocumentListener;

public abstract class PathSelector {
	/**
	 * One chooser serves all instances, so its last directory carries over between fields.
	 */
	private static JFileChooser chooser;
	private PathChangeListener2[] listeners;

	protected DocumentListener documentListener;

	public abstract Component getComponent();
	public abstract Component getInputComponent();

	public abstract void setPath(String path);
	public abstract String getPath();

	/**
	 * For a target that is not installed, the current path is left unchanged.
	 */
	public void loadFrom(InstallTarget context) {
		if (context.isInstalled()) {
			setEditable(false);
			setPath(context.getInstallPath());
		}
		else {
			setEditable(true);
		}
	}
	public abstract void setEditable(boolean editable);

	public abstract void showExisting(String product, String edition, Component icon);
	public abstract void hideExisting();


	protected final String chooseDirectory(String path) {
		JFileChooser chooser = PathSelector.chooser;
		// Created on first use; on Mac it accepts files as well as directories.
		if (chooser == null) {
			chooser = new JFileChooser();
			if (Platform.isMac()) {
				chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			}
			else {
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			}
			PathSelector.chooser = chooser;
		}

		// Opens at the given path only when that path exists; otherwise the chooser keeps its
		// previous directory.
		if (path != null) {
			File f = new File(path);
			if (f.exists()) {
				chooser.setCurrentDirectory(f);
			}
		}

		// Returns the selection's absolute path, or null when the dialog is cancelled or nothing
		// is selected.
		if (chooser.showOpenDialog(this.getComponent()) == JFileChooser.APPROVE_OPTION) {
			File selected = chooser.getSelectedFile();
			if (selected != null) {
				return selected.getAbsolutePath();
			}
		}
		return null;
	}

	protected final DocumentListener getDocumentListener() {
		// Created once per selector, so the same instance can be added to a field and later
		// removed from it.
		if (documentListener == null) {
			documentListener = new PathDocumentListener(this);
		}
		return documentListener;
	}

	protected final void fireChanged() {
		// Listeners are called in the order they were added.
		for (int i = 0, c = listeners == null ? 0 : listeners.length; i < c; i++) {
			listeners[i].onPathChanged(this);
		}
	}

	public final void addListener(PathChangeListener2 listener) {
		if (listener != null) {
			PathChangeListener2[] listeners = this.listeners;
			PathChangeListener2[] alist;
			// A new array is built on each change. Duplicates are allowed, so a listener added
			// twice is called twice.
			if (listeners == null) {
				alist = new PathChangeListener2[]{listener};
			}
			else {
				int len = listeners.length;
				alist = new PathChangeListener2[len + 1];
				System.arraycopy(listeners, 0, alist, 0, len);
				alist[len] = listener;
			}
			this.listeners = alist;
		}
	}
	public final void removeListener(PathChangeListener2 listener) {
		if (listener != null) {
			PathChangeListener2[] listeners = this.listeners;
			// Only the first identical entry is removed. Example: removing b from [a, b, c] copies
			// a and then c, giving [a, c]; removing the sole listener sets the array to null.
			int position = indexOfListener(listener, listeners);
			if (position != -1) {
				PathChangeListener2[] alist;
				int len = listeners.length;
				if (len == 1) {
					alist = null;
				}
				else {
					alist = new PathChangeListener2[len - 1];
					if (position > 0) {
						System.arraycopy(listeners, 0, alist, 0, position);
					}
					if (position < len - 1) {
						System.arraycopy(listeners, position + 1, alist, position, len - position - 1);
					}
				}
				this.listeners = alist;
			}
		}
	}
	private final int indexOfListener(PathChangeListener2 listener, PathChangeListener2[] listeners) {
		if (listener != null && listeners != null) {
			for (int i = 0, len = listeners.length; i < len; i++) {
				// Compares by identity, not by equals.
				if (listeners[i] == listener) {
					return i;
				}
			}
		}
		return -1;
	}
}
