/*
 * Component listener that reacts only to resize events, asking the owning panel to recompute its
 * column widths. Hidden, moved and shown events do nothing.
 */
package app.update;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ResizeListener implements ComponentListener {

	final UpdatePackPanel owner;

	ResizeListener(UpdatePackPanel UpdatePackPanel) {
		this.owner = UpdatePackPanel;
	}

	public void componentHidden(final ComponentEvent e) {
	}

	public void componentMoved(final ComponentEvent e) {
	}

	public void componentResized(final ComponentEvent e) {
		owner.resizeColumns();
	}

	public void componentShown(final ComponentEvent e) {
	}
}
