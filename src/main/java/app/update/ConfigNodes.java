/*
 * Element names looked up in the config tree of i4jparams.conf, kept here so every lookup in
 * InstallerParams uses the same spelling.
 */
package app.update;

class ConfigNodes {
    public static final String CONFIG = "config";

    public static final String GENERAL = "general";

    public static final String VARIABLES = "variables";

    /**
     * InstallerParams looks for this node first and falls back to VARIABLES when it is absent.
     */
    public static final String COMPILER_VARIABLES = "compilerVariables";

    public static final String VARIABLE = "variable";

    public static final String ENTRY = "entry";

    public static final String LAUNCHERS = "launchers";

    public static final String LAUNCHER = "launcher";

    public static final String APPLICATIONS = "applications";

    public static final String APPLICATION = "application";

    public static final String SCREENS = "screens";

    public static final String SCREEN = "screen";

    public static final String JAVA = "java";

    public static final String OBJECT = "object";

    public static final String VOID = "void";

    public static final String STRING = "string";

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private ConfigNodes() {
    }
}
