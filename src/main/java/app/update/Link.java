package app.update;

/**
 * A link shown inside a message: the text that is underlined and the address it opens.
 */
public class Link {
	private final String	url;
	private final String	text;

	public Link(String url, String text) {
		this.url = url;
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public String getText() {
		return text;
	}
}
