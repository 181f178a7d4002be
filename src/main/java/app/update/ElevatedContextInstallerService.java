/*
 * Runs every task through the context's runElevated. For a CheckedTask it then rethrows the error
 * the task recorded, so failures inside the elevated call reach the caller as exceptions.
 */
package app.update;

import com.install4j.api.context.Context;

import java.io.Serializable;

public class ElevatedContextInstallerService extends ContextInstallerService {
    public ElevatedContextInstallerService(Context c) {
        super(c);
    }

    public Serializable runInstallerAction(SimpleTask task) {
        Context c = getContext();
        return c.runElevated(new RemoteTask(task), true);
    }

    public Serializable runInstallerTask(CheckedTask task) throws Exception {
        Context c = getContext();
        Serializable resultObject = c.runElevated(new RemoteTask(task), true);
        // Failure is read from the task's own state after the call returns, not from an exception
        // thrown by runElevated.
        if (task.hasFailed()) {
            throw task.getError();
        } else {
            return resultObject;
        }
    }
}
