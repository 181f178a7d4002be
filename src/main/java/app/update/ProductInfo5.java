/*
 * Extends Product2 with IDE-integration details: the IDE, edition identifiers, integration folder
 * and uninstaller class.
 */
package app.update;

public interface ProductInfo5 extends Product2 {

	public String getEditionCode();

	public String getEditionName();

	public Product getIde();

	public String getIntegrationDir();

	public Class getUninstallerClass();
}
