/*
 * Reads and writes the install4j program-group variables on a Context. Every method dereferences
 * the context, so passing null throws NullPointerException.
 */
package app.update;

import com.install4j.api.context.Context;

/**
 * Static helper methods for retrieving installer variables.
 */
public class ProgramGroupVariables {
    public static boolean isProgramGroupAllUsers(Context context) {
        return context.getBooleanVariable("sys.programGroupAllUsers");
    }

    public static void setProgramGroupName(Context context, String value)  {
        context.setVariable("sys.programGroupName", value);
    }

    public static String getProgramGroupName(Context context) {
        // The stored value is cast to String. It is null if the variable was never set, and a
        // non-string value raises ClassCastException.
        String defaultProgramGroupName = (String)context.getVariable("sys.programGroupName");
        return defaultProgramGroupName;
    }

    public static boolean isProgramGroupDisabled(Context context) {
        return context.getBooleanVariable("sys.programGroupDisabled");
    }
}
