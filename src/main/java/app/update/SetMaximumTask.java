/*
 * Runnable that sets the owning panel's progress bar maximum; ProgressPanelListener posts it to
 * the Swing thread.
 */
package app.update;

class SetMaximumTask implements Runnable {
	public int value;

	final ProgressPanelListener owner;

	public SetMaximumTask(ProgressPanelListener owner, int value) {
		this.owner = owner;
		this.value = value;
	}

	public void run() {
		owner.owner.progressBar.setMaximum(this.value);
	}
}
