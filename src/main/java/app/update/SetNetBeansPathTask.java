/*
 * Runnable that writes a corrected path into a MacNetBeansPathStep's field on the event thread.
 */
package app.update;

class SetNetBeansPathTask implements Runnable {
	final String val;
	final MacNetBeansPathStep owner;
	SetNetBeansPathTask(MacNetBeansPathStep owner, String val) {
		this.owner = owner;
		this.val = val;
	}
	public void run() {
		owner.getPathField().setText(val);
	}
}
