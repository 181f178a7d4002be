/*
 * Runnable that writes a corrected path into a MacExistingPathStep's field.
 */
package app.update;

class SetPathTask implements Runnable {
	final String val;
	final MacExistingPathStep owner;
	SetPathTask(MacExistingPathStep owner, String val) {
		this.owner = owner;
		this.val = val;
	}
	public void run() {
		owner.getPathField().setText(val);
	}
}
