/*
 * Runnable that sets the panel's status label text; ProgressPanelListener posts it to the Swing
 * thread.
 */
package app.update;

class SetStatusTextTask implements Runnable {
	public String text;

	final ProgressPanelListener owner;

	public SetStatusTextTask(ProgressPanelListener owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		owner.owner.statusLabel.setText(text);
	}
}
