/*
 * Pairs a pass or fail flag with a user-facing message; the shown callers pass a null message on
 * success.
 */
package app.update;

public class ValidationResult
{
    public final boolean success;
    public final String message;

    public ValidationResult( boolean success, String message )
    {
        this.success = success;
        this.message = message;
    }
}
