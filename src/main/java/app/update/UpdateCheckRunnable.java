/*
 * Runs the page's server lookup, lets handleUpdateInfo process and save the result, and advances
 * the wizard when that returns true.
 */
package app.update;

class UpdateCheckRunnable
    implements Runnable
{

    final UpdatePage owner;

    UpdateCheckRunnable(UpdatePage UpdatePage)
    {
        owner = UpdatePage;
    }

    public void run()
    {
        if(owner.handleUpdateInfo(owner.loadUpdateInfo(), true))
            owner.wizard.goNext();
    }
}
