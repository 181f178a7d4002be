package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

/**
 * Installer page with a single step for the Logizian product. The scripts' execute bits are set
 * during that step.
 */
public class LogizianInstaller extends SetupPage
{
	public LogizianInstaller()
	{
		super("Logizian Installation", "icon/VPLogo.png"
			, "icon/BPVA32.png");

		initialize();
	}

	protected final void buildSteps()
	{
		LogizianCategory cat = new LogizianCategory();

		Product2 logizian = new LogizianProduct();
		addStep(logizian, cat);

		IconLoader loader = IconLoader.getInstance();

		Icon titleIcon = loader.loadIcon("icon/BPVATitle.png");
		registerStepPanel(logizian, new IconStepProvider(titleIcon));

		// The step starts out selected and enabled, so initStep treats it as an upgrade unless the
		// selection is cleared first.
		logizian.getInstallerHandler().setSelected(true);
		logizian.getInstallerHandler().setEnabled(true);
	}

	@Override
	protected void initStep(Product2 logizian)
	{
		InstallTarget target = logizian.getInstallerHandler();

		// A selected step installs the product. If no install path was set, the installation
		// directory is used.
		boolean isUpgrade = target.isSelected();
		if(isUpgrade)
		{
			if(logizian instanceof LogizianProduct
				&& target.getInstallPath() == null)
			{
				target.setInstallPath(InstallerEnvironment
					.getInstance().getInstallationDirectory().getAbsolutePath());
			}
			ProductRemover.install(logizian);
		}

		// Grant the script files execute permission:
		if(Platform.isWindows())
		{
			// Windows has no execute bit, so there is nothing left to do there.
			return;
		}
		try
		{
			Collection scripts = new ArrayList();
			scripts.add("ExportDiagramImage.sh");
			scripts.add("ExportXMI.sh");
			scripts.add("ExportXML.sh");
			scripts.add("GenerateORM.sh");
			scripts.add("GenerateReport.sh");
			scripts.add("ExportReportDiagram.sh");
			scripts.add("ImportXMI.sh");
			scripts.add("ImportXML.sh");
			scripts.add("InstantGenerator.sh");
			scripts.add("InstantReverse.sh");
			scripts.add("JavaCodeSync.sh");
			scripts.add("ProjectPublisher.sh");
			scripts.add("UpdateTeamworkProject.sh");
			scripts.add("Plugin.sh");
			scripts.add("ExportExcel.sh");
			scripts.add("ImportExcel.sh");
			scripts.add("ProjectAnonymousTool.sh");
			scripts.add("ProjectStatistic.sh");
			scripts.add("ProjectValidator.sh");
			scripts.add("ConvertProjectToLatestVersion.sh");

			String[] files = new String[scripts.size()];
			scripts.toArray(files);
			File dir = InstallerEnvironment.getInstance()
				.getInstallationDirectory();
			File script = new File(dir, "scripts");
			Runtime runtime = Runtime.getRuntime();
			// One command array is reused, and only the path at index 2 changes per script.
			// Scripts that are absent are skipped. exec is not waited on.
			String[] cmd = {"chmod", "u+x", ""};
			for(int i = 0; i < files.length; i++)
			{
				File file = new File(script, files[i]);
				if(file.exists())
				{
					cmd[2] = file.getAbsolutePath();
					runtime.exec(cmd);
				}
			}
		}
		catch(Exception e)
		{
			// Any failure, including one from exec, is only logged and ends the loop for the
			// remaining scripts.
			Log.info(e);
		}
	}

	@Override
	protected void finishStep(Product2 logizian)
	{
		InstallTarget target = logizian.getInstallerHandler();
		// The product stays installed only when the page was closed and the step is still
		// selected. Otherwise it is uninstalled.
		if(!isClosed() || !target.isSelected())
		{
			ProductRemover.uninstall(logizian);
		}
	}

	public String getSubtitle()
	{
		return null;
	}
}
