package app.update;

import java.io.File;

public abstract class InstallerFrame extends SetupPage
{
	private String frameIcon, titleIcon;

	public InstallerFrame(String title, String icon, String frameIcon, String titleIcon)
	{
		super(title, icon);
		this.frameIcon = frameIcon;
		this.titleIcon = titleIcon;

		initialize();
	}

	public final void setFrameIcon(String frameIcon)
	{
		this.frameIcon = frameIcon;
	}

	public final String getFrameIcon()
	{
		return frameIcon;
	}

	public final void setTitleIcon(String titleIcon)
	{
		this.titleIcon = titleIcon;
	}

	public final String getTitleIcon()
	{
		return titleIcon;
	}

	protected abstract File getInstallDir2();

	public abstract void execute();
}
