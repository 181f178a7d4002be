/*
 * Two flags built only through two factories, each of which sets exactly one of them to true.
 */
package app.update;

class CompilerFlags {

    public final boolean launcher;

    public final boolean installer;

    /**
     * Private so that the factories are the only way to make an instance.
     */
    private CompilerFlags(boolean launcher, boolean installer) {
        this.launcher = launcher;
        this.installer = installer;
    }

    public static CompilerFlags forLauncher() {
        return new CompilerFlags(true, false);
    }

    public static CompilerFlags forInstaller() {
        return new CompilerFlags(false, true);
    }
}
