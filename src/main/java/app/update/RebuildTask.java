/*
 * Runnable that tells the owner's wizard to go back from the owner page.
 */
package app.update;

class RebuildTask implements Runnable {
	final IdeConfigStep owner;
	RebuildTask(IdeConfigStep owner) {
		this.owner = owner;
	}
	public void run() {
		owner.getWizard().goBack(owner);
	}
}
