/*
 * Runnable that tells the owner's wizard to move past the owner page.
 */
package app.update;

class InvalidateTask implements Runnable {
	final IdeConfigStep owner;
	InvalidateTask(IdeConfigStep owner) {
		this.owner = owner;
	}
	public void run() {
		owner.getWizard().next(owner);
	}
}
