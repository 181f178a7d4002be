/*
 * Installs one product through the setup page: buildSteps registers it with its category and a
 * title-icon panel and preselects it, initStep installs it while it is selected and then makes the
 * bundled shell scripts executable on non-Windows systems, and finishStep removes it unless the
 * page was closed with it still selected.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

public class AgilianInstaller extends SetupPage
{
	public AgilianInstaller()
	{
		super("Agilian Installation", "icon/VPLogo.png"
			, "icon/AGSuite_frame.png");

		initialize();
	}

	protected final void buildSteps()
	{
		AgilianCategory cat = new AgilianCategory();

		Product2 agilian = new AgilianProduct();
		addStep(agilian, cat);

		IconLoader loader = IconLoader.getInstance();

		Icon titleIcon = loader.loadIcon("icon/AGTitle.png");
		registerStepPanel(agilian, new IconStepProvider(titleIcon));

		// initStep and finishStep both test this selected flag, so the product is installed by
		// default.
		agilian.getInstallerHandler().setSelected(true);
		agilian.getInstallerHandler().setEnabled(true);
	}

	@Override
	protected void initStep(Product2 agilian)
	{
		InstallTarget target = agilian.getInstallerHandler();

		boolean isUpgrade = target.isSelected();
		if(isUpgrade)
		{
			// An unset install path on this product type falls back to the absolute installation
			// directory before installing.
			if(agilian instanceof AgilianProduct
				&& target.getInstallPath() == null)
			{
				target.setInstallPath(InstallerEnvironment
					.getInstance().getInstallationDirectory().getAbsolutePath());
			}
			ProductRemover.install(agilian);
		}

		// Grant the script files execute permission:
		if(Platform.isWindows())
		{
			return;
		}

		// Each listed script found under the installation directory's scripts folder gets chmod
		// u+x, and missing ones are skipped. The processes are not waited on, and any exception is
		// only logged, so the step still succeeds.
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
			// The third slot is overwritten with each file's absolute path before each exec.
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
			Log.info(e);
		}
	}

	@Override
	protected void finishStep(Product2 agilian)
	{
		InstallTarget target = agilian.getInstallerHandler();
		// Only a closed page with the product still selected keeps the install; in every other
		// case the product is removed.
		if(!isClosed() || !target.isSelected())
		{
			ProductRemover.uninstall(agilian);
		}
	}

	public String getSubtitle()
	{
		return null;
	}
}
