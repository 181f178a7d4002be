/*
 * Runnable that sets the panel's progress bar value; ProgressPanelListener posts it to the Swing
 * thread.
 */
package app.update;

class SetValueTask implements Runnable {
	public int value;

	final ProgressPanelListener owner;

	public SetValueTask(ProgressPanelListener owner, int value) {
		this.owner = owner;
		this.value = value;
	}

	public void run() {
		owner.owner.progressBar.setValue(this.value);
	}
}
