package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The setup page for the installation.
 */

public class WorkflowmaticSetupPage extends SetupPage {

  //Builds new Workflowmatic page
  public WorkflowmaticSetupPage() {
    // The header frame image differs from the icon resource.
    super("BP-VA for Workflowmatic Installation", "icon/VPLogo.png", 
        "icon/BPVAWFMSuite_frame.png");
    // The steps are built here, after the base constructor has finished.
    this.initialize();
  }

  //Buils steps for Workflowmatic page
  @Override
  protected final void buildSteps() {
    final ProductTheme logizianTheme = new BpvaWorkflowCategory();
    final Product2 workflowProduct = new BpvaWorkflowProduct();
    this.addStep(workflowProduct, logizianTheme);
    this.registerStepPanel(workflowProduct,
        new IconStepProvider(IconLoader.getInstance().loadIcon("icon/BPVAWFMTitle.png")));
    // The single product is enabled and flagged from the start, so getVisibleSteps always includes
    // it.
    workflowProduct.getInstallerHandler().setEnabled(true);
    workflowProduct.getInstallerHandler().setSelected(true);
  }

  @Override
  protected void initStep(Product2 step) {
    final InstallTarget it = step.getInstallerHandler();

    //If target should be installed
    if (it.isSelected()) {

      //If target is Workflowmatic product
      if (step instanceof BpvaWorkflowProduct) {

        //If target's file path is null
        if (it.getInstallPath() == null) {

          //Set the path to the installation directory
          it.setInstallPath(InstallerEnvironment.getInstance().getInstallationDirectory()
              .getAbsolutePath());

        }
      }

      //Removes the existing installation
      ProductRemover.install(step);
    }

    // Any failure from exec is logged and swallowed, so one failed script does not stop initStep.
    try {
      //Make the shell scripts executable on platforms other than Windows.
      if (!Platform.isWindows()) {
        Collection collection = new ArrayList();
        collection.add("ExportDiagramImage.sh");
        collection.add("ExportXMI.sh");
        collection.add("ExportXML.sh");
        collection.add("GenerateORM.sh");
        collection.add("GenerateReport.sh");
        collection.add("ExportReportDiagram.sh");
        collection.add("ImportXMI.sh");
        collection.add("ImportXML.sh");
        collection.add("InstantGenerator.sh");
        collection.add("InstantReverse.sh");
        collection.add("JavaCodeSync.sh");
        collection.add("ProjectPublisher.sh");
        collection.add("UpdateTeamworkProject.sh");
        collection.add("Plugin.sh");
        collection.add("ExportExcel.sh");
        collection.add("ImportExcel.sh");
        collection.add("ProjectAnonymousTool.sh");
        collection.add("ProjectStatistic.sh");
        collection.add("ProjectValidator.sh");
        collection.add("ConvertProjectToLatestVersion.sh");
        
        //List of runnable shell scripts
        String[] intarray = new String[collection.size()];
        
        //Transferred elements to list
        intarray = (String[]) collection.toArray(intarray);
        
        File installationDirectory = InstallerEnvironment.getInstance().getInstallationDirectory();
        File runnableScriptDirectory = new File(installationDirectory, "scripts");
        
        Runtime rt = Runtime.getRuntime();
        //Changes file permission so that the .sh shell script is executable
        String[] commands = {"chmod", "u+x", null};
        
        // Missing scripts are skipped without error. exec is not waited on, so chmod may finish
        // after this method returns.
        for (int i = 0; i < intarray.length; i++)  {
          File runnableScript = new File(runnableScriptDirectory, intarray[i]);
          
          if (runnableScript.exists())
          {
            // The same array is reused and its third slot replaced before each exec.
            commands[2] = runnableScript.getAbsolutePath();
            rt.exec(commands);
          }
        }
      }
    } catch (Exception ex)  {
      Log.log(ex);
    }

  }

  @Override
  protected void finishStep(Product2 step) {
    final InstallTarget it = step.getInstallerHandler();
    // On the shutdown hook, steps are removed unless the page was closed and the step was selected
    // for install; a page that was not closed keeps the steps installed before it (finishSteps).
    if (!this.isClosed() || !it.isSelected()) {
      ProductRemover.uninstall(step);
    }
  }

  /**
   * @return The subtitle; none for this page.
   */
  @Override
  public String getSubtitle() {
    return null;
  }

}
