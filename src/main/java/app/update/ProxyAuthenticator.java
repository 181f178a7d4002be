package app.update;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Returns the same fixed credentials for every request of a proxy, and none to a server; a null
 * password is taken as empty.
 */
class ProxyAuthenticator extends Authenticator{
	private final String user;
	private final char[] password;
	public ProxyAuthenticator(String user, String password){
		this.user=user;
		if(password==null){
			this.password=new char[0];
		}else{
			this.password=password.toCharArray();
		}
	}
	
	@Override
	protected PasswordAuthentication getPasswordAuthentication(){
		if(getRequestorType()!=RequestorType.PROXY){
			return null;
		}
		return new PasswordAuthentication(user, password);
	}

}
