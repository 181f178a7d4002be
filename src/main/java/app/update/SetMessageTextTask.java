/*
 * Runnable, posted by ProgressPanelListener, that sets the panel's message text and shows the area
 * for non-null text or hides it for null.
 */
package app.update;

import javax.swing.text.JTextComponent;

class SetMessageTextTask implements Runnable {
	public String text;

	final ProgressPanelListener owner;

	public SetMessageTextTask(ProgressPanelListener owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		JTextComponent messageArea = owner.owner.messageArea;
		messageArea.setText(text);
		boolean visible = text != null;
		// Visibility is changed only when it differs from the wanted state.
		if (messageArea.isVisible() == visible) {
		} else {
			messageArea.setVisible(visible);
		}
	}
}
