/*
 * Port page for the floating license server: each product step gets a license-key row, and the
 * chosen port is checked on the local machine before it is accepted. Validation fails when the
 * license server answers on the port, when another program holds the port, or when the server
 * answers on the port saved in the installation's info file. The reason for a failure is written
 * into msg[0]. The default port comes from the project's saved settings, or from a fixed default
 * when there is no installer service. The page has no admin port.
 */
package app.update;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Page for floating license server.
 */
public class FloatingLicenseServerPage2 extends PortConfigScreen
{
	public static final String SERVLET_PATH = "/servlet/VPLicenseServiceController";

	public static final String SERVICE_NAME = "VPLicenseServiceController";

	/**
	 * t decides what isSelectable() reports.
	 */
	public FloatingLicenseServerPage2(final boolean t)
	{
		super("Floating License Server", false);
		enabled = t;
	}

	public boolean isSelectable()
	{
		return enabled;
	}

	@Override
	public String getDescription()
	{
		return "Set the port number, and select the license key (\"floatinglicense.keys\") for " + getProductName() + ".";
	}

	@Override
	protected ConfigRow createRow(final Product2 step)
	{
		// Every step gets a license-key row built from its install target.
		final LicenseKeyRow row = new LicenseKeyRow(step.getInstallerHandler(), null);
		return row;
	}
	
	@Override
	protected boolean isPortLocked()
	{
		return false;
	}

	/**
	 * msg is an out-parameter: on rejection msg[0] holds the text to show, and on acceptance it is
	 * left unchanged. All probes go to the loopback address.
	 */
	@Override
	protected boolean validatePort(final String port, final String[] msg)
	{
		final String loopHost = "127.0.0.1";
		boolean portBusy = LicenseServerChecker.isRunning(loopHost, port, SwingUtilities.getRoot(getComponent()));
		if(portBusy)
		{
			// 如果Port仍在使用, 表示正在执行LicenseServer
			msg[0] = "It is detected Floating License Server is running. Please shutdown the Floating License Server before proceeding";
		}
		else
		{
			// Reached only when no license server answered, so a busy port here belongs to another
			// program.
			portBusy = PortChecker.isInUse(loopHost, port, SwingUtilities.getRoot(getComponent()));
			if(portBusy)
			{
				// 不是LicenseServer正在使用该Port
				msg[0] = "The port \"" + port + "\" is used by another application. " + "Please specify another port.";
			}
			else
			{
				// 验证.vpFloatingLicenseServerInfo中的端口
				final File infoFile = new File(new File(InstallerEnvironment.getInstance().getInstallationDirectory(), "bin"), ".vpFloatingLicenseServerInfo");
				// A missing info file, or one with no readable port, lets the port pass.
				if(infoFile.exists())
				{
					final String oldPort = ConnectionTester.readPort(infoFile);
					if (oldPort != null) 
					{
						portBusy = LicenseServerChecker.isRunning(loopHost, oldPort, SwingUtilities.getRoot(getComponent()));
						if (portBusy) {
							// 得到的Port仍在使用, 表示正在执行LicenseServer
							msg[0] = "It is detected that Floating License Server is running. Please shutdown the Floating License Server before proceeding";
						}
					}
				}
			}
		}
		
		// Example: if port 8080 is free and nothing answers on the saved port, the result is true.
		return !portBusy;
	}

	@Override
	protected String getDefaultPort()
	{
		// The installation's saved port, loaded as ServerSetupScreen loads the settings; the fixed
		// default when none is saved or there is no installation yet.
		if (InstallerEnvironment.getInstance().getInstallerService() == null)
		{
			return FloatingLicenseServerPage.DEFAULT_PORT;
		}
		// The cast needs the project to be a FloatingLicenseServerPage; its settings are reloaded
		// on each call.
		FloatingLicenseServerPage project = (FloatingLicenseServerPage) InstallerEnvironment.getInstance().getProject();
		project.loadSettings();
		return project.getPort();
	}

	@Override
	protected String getPortLabel()
	{
		return "Port:";
	}
	
	@Override
	protected String getAdminPortLabel()
	{
		// A null label, a null default and hasAdminPort() returning false together describe a page
		// without an admin port.
		return null;
	}

	@Override
	protected String getAdminDefaultPort()
	{
		return null;
	}

	@Override
	protected boolean hasAdminPort()
	{
		return false;
	}

	private boolean enabled = true;
}
