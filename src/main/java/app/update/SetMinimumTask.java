/*
 * Runnable that sets the owning panel's progress bar minimum; ProgressPanelListener posts it to
 * the Swing thread.
 */
package app.update;

class SetMinimumTask implements Runnable {
	public int value;

	final ProgressPanelListener owner;

	public SetMinimumTask(ProgressPanelListener owner, int value) {
		this.owner = owner;
		this.value = value;
	}

	public void run() {
		owner.owner.progressBar.setMinimum(this.value);
	}
}
