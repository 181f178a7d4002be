package app.update;

/**
 * version is never read by the shown code; only supported is public.
 */
public class VersionResult {

	public final boolean supported;
	private final String version;

	public VersionResult(boolean supported) {
		this.supported = supported;
		this.version = null;
	}

	public VersionResult(boolean supported, String version) {
		this.supported = supported;
		this.version = version;
	}
}
