package app.update;

import java.io.Serializable;

/**
 * For tasks whose perform cannot throw checked exceptions; invoke returns the result directly.
 */
public abstract class SimpleTask implements Task {

	SimpleTask() {}

	public final Serializable invoke() {
		return perform();
	}

	protected abstract Serializable perform();
}
