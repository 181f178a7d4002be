/*
 * Wizard step with one checkbox; on apply it adds or removes a shortcut-creating lifecycle task on
 * the project. The static helpers each build a single entry describing the product selector,
 * choosing display and file names by the runtime type of the current project.
 */
package app.update;

import java.awt.Component;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class ProductSelectorPanel implements WizardStep
{
    /**
     * Returns one entry whose executable is an .exe under the bin folder, named after the display
     * name with its spaces kept.
     */
    public static DesktopEntry[] getExecutableEntries() {
        String projectName;
        String majorVersion;
        if ( InstallerEnvironment.getInstance().getProject() instanceof LogizianInstaller ) {
            projectName = "Logizian Product Selector";
            majorVersion = "12.0";
        }
        else {
            projectName = "VP-UML Product Selector";
            majorVersion = "12.0";
        }
        final String fileName = "product_selector";
        final String description = projectName + " " + majorVersion;
        final String executable = "bin" + File.separator + projectName + ".exe";
        return new DesktopEntry[] {
            new DesktopEntry(fileName, description, executable) };
    }

    /**
     * Like the executable entries but points at a .desktop file joining the underscore form of the
     * name with the version, e.g. name "A_B" and version "12.0" give "A_B_12.0.desktop".
     */
    public static DesktopEntry[] getDesktopEntries()
    {
        String projectName;
        String projectFName;
        String majorVersion;
        
        if ( InstallerEnvironment.getInstance().getProject() instanceof LogizianInstaller ) {
            projectName = "Logizian Product Selector";
            projectFName = "Logizian_Product_Selector";
            majorVersion = "12.0";
        }
        else {
            projectName = "VP-UML Product Selector";
            projectFName = "VP-UML_Product_Selector";
            majorVersion = "12.0";
        }
        
        final String fileBaseName = "product_selector";
        final String description = projectName + " " + majorVersion;
        final String executable = projectFName + "_" + majorVersion + ".desktop";
        return new DesktopEntry[]{
            new DesktopEntry(fileBaseName, description, executable)
        };
    }

    /**
     * Created once per panel, so a later apply with the box cleared passes the same instance to
     * removeListener that an earlier apply added.
     */
    private LifecycleListener task = new ProductShortcutTask(this);
    private final JCheckBox enableCheckBox;
    private final Component panel;

    public ProductSelectorPanel()
    {
        JComponent panel = new LogConfig("Product Selector (for floating license)");

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JCheckBox enableCheckBox = new LabeledCheckBox("Enable Product Selector");
        enableCheckBox.setOpaque(false);
        panel.add(enableCheckBox);

        this.enableCheckBox = enableCheckBox;
        this.panel = panel;
    }

    /**
     * True only on a supported platform with a non-null installer service that has program groups
     * enabled.
     */
    public boolean isOptional()
    {
        if ( Platform.isSupportedPlatform() )
        {
            InstallerService service = InstallerEnvironment.getInstance().getInstallerService();
            return service != null && service.isProgramGroupEnabled();
        }

        return false;
    }

    public Component getComponent()
    {
        return panel;
    }

    public void onEnter()
    {
    }

    public void onLeave()
    {
    }

    public boolean validate( String[] message, Component[] ref )
    {
        return true;
    }

    public void apply()
    {
        // The checkbox state is read at apply time, not when it is ticked.
        if ( enableCheckBox.isSelected() )
        {
            InstallerEnvironment.getInstance().getProject().addListener( task );
        }
        else
        {
            InstallerEnvironment.getInstance().getProject().removeListener( task );
        }
    }
}
