/*
 * Context-backed service that runs every task directly in the current process instead of elevating
 * it. A CheckedTask's recorded failure is rethrown after the task returns.
 */
package app.update;

import com.install4j.api.context.Context;

import java.io.Serializable;

public class UnelevatedContextInstallerService extends ContextInstallerService {
    public UnelevatedContextInstallerService(Context c) {
        super(c);
    }

    public Serializable runInstallerAction(SimpleTask task) {
        return task.invoke();
    }

    public Serializable runInstallerTask(CheckedTask task) throws Exception {
        Serializable resultObject =  task.invoke();
        if (task.hasFailed()) {
            throw task.getError();
        } else {
            return resultObject;
        }
    }
}
