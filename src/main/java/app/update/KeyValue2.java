package app.update;

/**
 * A key as first shown in a key panel.
 */
public class KeyValue2 {
    private final String key;

    public KeyValue2(String key) {
        this.key = key;
    }

    /**
     * @return the key, or null when there is none yet.
     */
    public String getKey() {
        return key;
    }
}
