/*
 * Temporarily sets the JVM-wide proxy system properties for one connection and later puts the
 * previous values back. applyProxy snapshots five properties and then sets or removes them from
 * ProxySettings. When authentication is on, it also installs a default ProxyAuthenticator and a
 * Basic Proxy-Authorization header. restoreProxy writes back each saved value, or removes the
 * property if none was saved. The expected order is applyProxy, then the request, then
 * restoreProxy in a finally block. Because these are global properties, other connections opened
 * meanwhile see them too.
 */
package app.update;

import java.net.Authenticator;
import java.net.URLConnection;
import java.util.Properties;

public class ProxyConfigurator {
	private String savedProxySet;
	private String savedProxyHost;
	private String savedProxyPort;
	private String savedProxyUser;
	private String savedProxyPassword;
	/**
	 * restoreProxy acts only while this is true and then clears it, so a second restore cannot
	 * overwrite later changes.
	 */
	private boolean applied=false;
	
	private ProxySettings proxySettings;
	
	public ProxyConfigurator(ProxySettings proxySettings){
		this.proxySettings=proxySettings;
	}

	public void applyProxy(URLConnection con){
		Properties properties=System.getProperties();
		// A new snapshot is taken on every call, so calling applyProxy twice before restoring
		// would save the values applied by the first call.
		savedProxySet=properties.getProperty("proxySet", null);
		savedProxyHost=properties.getProperty("proxyHost", null);
		savedProxyPort=properties.getProperty("proxyPort", null);
		savedProxyUser=properties.getProperty("proxyUser", null);
		savedProxyPassword=properties.getProperty("proxyPassword", null);
		applied=true;
		Log.debug(">>>> apply proxy: "+(proxySettings==null?null:proxySettings.getProxyHost()+":"+proxySettings.getProxyPort()+" ["+proxySettings.isProxyEnabled()+"]"));
		if(proxySettings!=null && proxySettings.isProxyEnabled()){
			properties.setProperty("proxySet", String.valueOf(true));
			properties.setProperty("proxyHost", proxySettings.getProxyHost());
			properties.setProperty("proxyPort", String.valueOf(proxySettings.getProxyPort()));
			if(proxySettings.isProxyAuth()){
				// Properties is a Hashtable and rejects null values, so a null user or password is
				// stored as an empty string.
				System.getProperties().put("proxyUser", proxySettings.getProxyUser()==null?"":proxySettings.getProxyUser());
				System.getProperties().put("proxyPassword", proxySettings.getProxyPassword()==null?"":proxySettings.getProxyPassword());
				// The default Authenticator set here stays in place after restoreProxy.
				Authenticator.setDefault(new ProxyAuthenticator(proxySettings.getProxyUser(), proxySettings.getProxyPassword()));
				String data=proxySettings.getProxyUser()+":"+proxySettings.getProxyPassword();
				String b64=PasswordEncoder.encode(data.getBytes());
				con.setRequestProperty("Proxy-Authorization","Basic "+b64);
			}else{
				System.getProperties().put("proxyUser", "");
				System.getProperties().put("proxyPassword", "");
			}
		}else{
			// Null or disabled settings remove all five properties for the duration of the
			// request.
			properties.remove("proxySet");
			properties.remove("proxyHost");
			properties.remove("proxyPort");
			properties.remove("proxyUser");
			properties.remove("proxyPassword");
		}
	}
	
	public void restoreProxy(){
		if(applied){
			applied=false;
			Properties properties=System.getProperties();
			if(savedProxySet!=null){
				properties.setProperty("proxySet", savedProxySet);
			}else{
				properties.remove("proxySet");
			}
			if(savedProxyHost!=null){
				properties.setProperty("proxyHost", savedProxyHost);
			}else{
				properties.remove("proxyHost");
			}
			if(savedProxyPort!=null){
				properties.setProperty("proxyPort", savedProxyPort);
			}else{
				properties.remove("proxyPort");
			}
			if(savedProxyUser!=null){
				properties.setProperty("proxyUser", savedProxyUser);
			}else{
				properties.remove("proxyUser");
			}
			if(savedProxyPassword!=null){
				properties.setProperty("proxyPassword", savedProxyPassword);
			}else{
				properties.remove("proxyPassword");
			}
		}
	}

}
