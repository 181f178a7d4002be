package app.update;

import java.util.Base64;

/**
 * Encodes passwords and credentials for storing in settings files and HTTP headers: Base64.
 */
public class PasswordEncoder {

    private PasswordEncoder() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
