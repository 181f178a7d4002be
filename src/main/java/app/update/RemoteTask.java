package app.update;

import com.install4j.api.context.RemoteCallable;

import java.io.Serializable;

/**
 * Runs the wrapped Task through install4j's remote call mechanism and returns its result.
 */
public final class RemoteTask implements RemoteCallable {

	private Task task;

	public RemoteTask(Task task) {
		this.task = task;
	}

	public Serializable execute() {
		return task.invoke();
	}

	@Override
	public String toString() {
		return super.toString() + " - " + task;
	}
}
