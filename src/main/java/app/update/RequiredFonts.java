package app.update;

/**
 * Fonts the font check always tries first, stored plain (see PlainValueCodec). The first commit
 * does not say which fonts these are, so the list is empty.
 */
public final class RequiredFonts {

    public static final String[] fonts = new String[0];

    private RequiredFonts() {
    }
}
