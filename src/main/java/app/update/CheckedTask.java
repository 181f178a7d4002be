package app.update;

import java.io.Serializable;

/**
 * Catches any Exception from perform, stores it and returns null; callers must check hasFailed()
 * afterwards.
 */
public abstract class CheckedTask implements Task {

	CheckedTask() {}

	private Exception error = null;

	public final Serializable invoke() {
		try {
			return perform();
		} catch (Exception e) {
			// The stored error lives on the instance that ran; a serialized copy must be returned
			// to see it.
			error = e;
			return null;
		}
	}

	public boolean hasFailed() {
		return error != null;
	}

	public Exception getError() {
		return error;
	}

	protected abstract Serializable perform() throws Exception;
}
