package app.update;

/**
 * Mutable bean of the update settings; server and local path start null and specified starts
 * false.
 */
public class UpdateSettings {
	private String server = null, serversUrl, localPath = null;
	private boolean specified = false;
	
	public UpdateSettings() {}

	public void setServer(String server) {
		this.server = server;
	}

	public String getServer() {
		return this.server;
	}

	public void setServersUrl(String serversUrl) {
		this.serversUrl = serversUrl;
	}

	public String getServersUrl() {
		return serversUrl;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setSpecified(boolean specified) {
		this.specified = specified;
	}

	public boolean isSpecified() {
		return this.specified;
	}
}
