package app.update;

import java.util.UUID;

/**
 * Makes the id that tells one suite installation from another.
 */
public class IdGenerator {

    private IdGenerator() {
    }

    /**
     * A new random id, unique for every call.
     */
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
