/*
 * Keeps the table's file column filling the visible width. Registered on the table's viewport, it
 * asks the owning panel to resize columns on each size change.
 */
package app.update;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ResizeListener2 implements ComponentListener {
    final UpdatePackPanel2 owner;
    ResizeListener2(UpdatePackPanel2 owner) {
        this.owner = owner;
    }
	public void componentResized(ComponentEvent e) {
		this.owner.resizeColumns();
	}
	public void componentHidden(ComponentEvent e) {
	}
	public void componentMoved(ComponentEvent e) {
	}
	public void componentShown(ComponentEvent e) {
	}
}
