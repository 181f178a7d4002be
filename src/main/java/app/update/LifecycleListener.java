package app.update;

/**
 * The lifecycle listener for close, pause, and resume events in the page.
 */

public interface LifecycleListener {

	/**
	 * Notifies the listener that the page has been closed.
	 */
	public void onClose();

	/**
	 * Notifies the listener that the page has been paused.
	 */
	public void onPause();

	/**
	 * Notifies the listener that the page has been resumed.
	 */
	public void onResume();

}
