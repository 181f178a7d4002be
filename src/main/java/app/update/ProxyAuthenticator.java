package app.update;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Returns the same fixed credentials for every authentication request; a null password is kept as
 * null.
 */
class ProxyAuthenticator extends Authenticator{
	private final String user;
	private final char[] password;
	public ProxyAuthenticator(String user, String password){
		this.user=user;
		if(password==null){
			this.password=null;
		}else{
			this.password=password.toCharArray();
		}
	}
	
	@Override
	protected PasswordAuthentication getPasswordAuthentication(){
		return new PasswordAuthentication(user, password);
	}

}
