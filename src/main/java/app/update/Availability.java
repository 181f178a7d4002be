package app.update;

/**
 * Whether the Eclipse integrations are supported on this system: they are not on Mac OS X.
 */
public final class Availability {
	public static final boolean	supported	= !Platform.isMac();

	private Availability() {
	}
}
