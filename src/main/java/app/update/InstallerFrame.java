/*
 * Abstract setup page holding port and admin-port strings, leaving the install directory and
 * execute to subclasses.
 */
package app.update;

import java.io.File;

public abstract class InstallerFrame extends SetupPage
{
	private String port, adminPort;

	public InstallerFrame(String title, String icon, String port, String adminPort)
	{
		super(title, icon);
		// Both ports are stored before initialize() runs, so getPort and getAdminPort return the
		// constructor values during it.
		this.port = port;
		this.adminPort = adminPort;

		initialize();
	}

	public final void setPort(String port)
	{
		this.port = port;
	}

	public final String getPort()
	{
		return port;
	}

	public final void setAdminPort(String adminPort)
	{
		this.adminPort = adminPort;
	}

	public final String getAdminPort()
	{
		return adminPort;
	}

	protected abstract File getInstallDir2();

	public abstract void execute();
}
