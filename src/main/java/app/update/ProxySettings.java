/*
 * Mutable proxy configuration read by ProxyConfigurator. Host and port apply when the proxy is
 * enabled, and user and password apply only when auth is also on.
 */
package app.update;

public interface ProxySettings {
	String getProxyHost();
	void setProxyHost(String host);
	int getProxyPort();
	void setProxyPort(int port);
	String getProxyUser();
	void setProxyUser(String user);
	String getProxyPassword();
	void setProxyPassword(String password);
	boolean isProxyEnabled();
	void setProxyEnabled(boolean enabled);
	boolean isProxyAuth();
	void setProxyAuth(boolean isAuth);
}
