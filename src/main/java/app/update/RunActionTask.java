/*
 * Runnable that calls action.attach(panel), used by ProgressPanel to start an action on its own
 * thread.
 */
package app.update;

class RunActionTask implements Runnable {
	private final ObservableState action;

	final ProgressPanel panel;

	public RunActionTask(ProgressPanel panel, ObservableState instance) {
		this.panel = panel;
		this.action = instance;
	}

	public void run() {
		action.attach(panel);
	}
}
