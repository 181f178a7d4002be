package app.update;

/**
 * Mutable key/value pair; both fields stay null until set.
 */
public class KeyValue {
	private String key, value;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
