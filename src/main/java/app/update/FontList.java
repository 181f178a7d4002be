package app.update;

import java.awt.GraphicsEnvironment;

/**
 * The fonts of this system that the environment check tries: the font family names the JDK sees.
 */
public final class FontList {

    public static final String[] NAMES = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

    private FontList() {
    }
}
