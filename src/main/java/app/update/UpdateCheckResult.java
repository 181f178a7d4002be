package app.update;

/**
 * The outcome of comparing the installed build with the update server's: one of the status codes
 * of OptionalUpdateStep, whether the server has a newer version (not only a newer build), the
 * message to show and the server's build.
 */
class UpdateCheckResult {
    final int status;

    final boolean older;

    final String message;

    final String build;

    UpdateCheckResult(int status, boolean older, String message, String build) {
        this.status = status;
        this.older = older;
        this.message = message;
        this.build = build;
    }
}
