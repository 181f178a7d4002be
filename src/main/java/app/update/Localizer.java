package app.update;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translates the texts shown to the user through the resource bundle app.update.messages for the
 * default locale. A text that has no translation, or no bundle at all, is shown as it is.
 */
public class Localizer {

    private static final Localizer instance = new Localizer();

    private ResourceBundle bundle;

    private Localizer() {
        try {
            bundle = ResourceBundle.getBundle("app.update.messages");
        } catch (MissingResourceException e) {
            bundle = null;
        }
    }

    public static Localizer getInstance() {
        return instance;
    }

    public String translate(String text) {
        if (bundle != null) {
            try {
                return bundle.getString(text);
            } catch (MissingResourceException e) {
            }
        }
        return text;
    }
}
