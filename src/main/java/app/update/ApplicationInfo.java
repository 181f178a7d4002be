/*
 * Immutable pair of an application's version and name, either of which may be null.
 */
package app.update;

public class ApplicationInfo {

    public final String applicationVersion;

    public final String applicationName;

    public ApplicationInfo(String applicationVersion, String applicationName) {
        this.applicationVersion = applicationVersion;
        this.applicationName = applicationName;
    }
}
