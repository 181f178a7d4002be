/*
 * Compares the local product info with the info read from the session's cached file for the chosen
 * server, decides whether the wizard may go on, and shows the reason in a text area. A product
 * mismatch, a newer local version, missing remote fields or an up-to-date install each stop the
 * page. When the server requires a newer platform than this program's own, the page downloads a
 * new installer jar on a background thread, and UpdateRestarter then restarts the program. The
 * running flag makes a repeated start send the wizard back, and canReturn resets the flag.
 */
package app.update;

import java.awt.Component;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class UpdateCheckPage extends WizardPage
{
  private final JComponent panel;

  private final JTextArea logArea;

  /**
   * The wizard reads these three through isNextEnabled, canProceed and isBackable; each checking
   * start recomputes them.
   */
  private boolean allowNext;

  private boolean allowProceed;

  private boolean allowBack;
  
  /**
   * Set only when the local files are at least as new as the server's, so callers can tell this
   * stop apart from an error.
   */
  private boolean upToDate;

  /**
   * True from a checking start until the next start or a return; a start while it is true goes
   * back instead of checking.
   */
  private boolean running = false;

  public UpdateCheckPage()
  {
    JPanel panel = new JPanel();
    panel.setOpaque(false);
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    logArea = UiHelper.createTextArea();
    panel.add(logArea);

    this.panel = panel;
  }

  @Override
  public Component getComponent()
  {
    return panel;
  }

  public String getTitle()
  {
    return "Update Program Checking";
  }

  public String getDescription()
  {
    return "Checking the current update program.";
  }

  public boolean isRequired()
  {
    return false;
  }

  @Override
  public void start()
  {
    super.start();
    boolean wasRunning = running;
    if (!wasRunning)
    {
      running = true;
      InstallerEnvironment env = InstallerEnvironment.getInstance();
      PlatformUpdater session = env.getWizardState();
      UpdateOptions options = session.getOptions();
      UpdateServer server = session.getServer();

      // Local info is read with no argument; the remote info comes from the session's cached file
      // and is also stored on the session.
      ProductInfo4 info = UpdateXml.readProductInfo(); // Local

      String currentPlatform = info.getUpdateVersion();
      String currentVersion = info.getVersion();
      String currentProgram = info.getBuild();
      String currentProduct = info.getProductCode();

      ProductInfo4 data = UpdateXml.readProductInfo(session.getCachedFile());

      session.setProductInfo(data);

      String requiredPlatform = data.getUpdateVersion();
      String requiredVersion = data.getVersion();
      String requiredProgram = data.getBuild();
      String requiredProduct = data.getProductCode();

      boolean canProceed = true;
      allowNext = true;
      upToDate = false;
      allowProceed = true;
      allowBack = true;

      logArea.setText("Please click \"Next\" to next page.\n");
      StringBuilder sb = new StringBuilder();
      // Only logged, never shown in the log area.
      sb.append("Version --- ").append(server.getAddress()).append(" \n");
      sb.append("program: \n");
      sb.append("20150119")
              .append("\n");
      sb.append(requiredPlatform).append("\n");
      sb.append("product: \n\t");
      sb.append(currentProduct).append("\n\t");
      sb.append(requiredProduct).append("\n");
      sb.append("build: \n\t");
      sb.append(currentProgram).append("\n\t");
      sb.append(requiredProgram).append("\n");
      sb.append("suite version: \n\t");
      sb.append(currentVersion).append("\n\t");
      sb.append(requiredVersion);
      Log.log(sb.toString());

      // A remote product code of "vp" is accepted for any local product.
      if (!currentProduct.equals(requiredProduct)
              && !"vp".equals(requiredProduct))
      {
        canProceed = false;
        allowNext = false;
        StringBuffer buffer = new StringBuffer();
        buffer.append("The selected server \"");
        buffer.append(session.getServer().getName());
        buffer.append("\"").append(" (").append(session.getServer().getAddress())
                .append(")");
        buffer.append(" does not support the current product \"").append(
                currentProduct);
        buffer.append("\"");
        buffer
                .append(requiredProduct == null ? "." : (", it supports product \""
                        + requiredProduct + "\" only."));
        buffer.append("\n\nPlease select another server.");
        logArea.setText(buffer.toString());
        Log
                .log(">>> Product not supported: "
                        + session.getServer().getAddress());
      }
      else if (UpdateXml.compareVersionNumbers(currentVersion,
              requiredVersion) > 0)
      {
        canProceed = false;
        allowNext = false;
        StringBuffer buffer = new StringBuffer();
        buffer.append("The selected server \"");
        buffer.append(session.getServer().getName());
        buffer.append("\"").append(" (").append(session.getServer().getAddress())
                .append(")");
        buffer.append(" does not support the current version \"").append(
                currentVersion);
        buffer.append("\"");
        buffer
                .append(requiredVersion == null ? "."
                        : (", it supports version \"" + requiredVersion + "\" only."));
        buffer.append("\n\nPlease select another server.");
        logArea.setText(buffer.toString());
        Log.log(">>> Suite not supported: "+ session.getServer().getAddress());
      }
      else if (requiredPlatform == null || requiredProgram == null
              || requiredVersion == null)
      {
        canProceed = false;
        allowNext = false;
        logArea
                .setText("Cannot find out the update files from the server \""
                        + session.getServer().getAddress() + "\"");
      }
      else if (UpdateXml.compareProductVersions(currentVersion,
              currentProgram, requiredVersion, requiredProgram) >= 0)
      {
        canProceed = false;
        allowNext = false;
        allowProceed = false;
        allowProceed = true;
        upToDate = true;
        logArea
                .setText("Your files is newer than the files on the selected server.\nNo updates will be performed.");
      }
      else
      {     
        // The local platform string is compared as text with a fixed string. When it sorts lower
        // the user must confirm; with a custom options array the result is the button index, so
        // only OK (index 0) equals YES_OPTION.
        if ("20070503".compareTo(currentPlatform) > 0)
        {
          if (JOptionPane
                  .showOptionDialog(
                          getComponent(),
                          "<html><body>Project file saved from the upgraded version will not be able to be opened by any earlier versions. <br>Do you want to proceed with the upgrade?</body></html>",
                          InstallerEnvironment.getInstance().getProject()
                                  .getName(), JOptionPane.OK_CANCEL_OPTION,
                          JOptionPane.WARNING_MESSAGE, null, new Object[]
                          { "OK", "Cancel" }, "Cancel") != JOptionPane.YES_OPTION)
          {
            allowNext = false;
            logArea.setText("Update process is canceled.");
            canProceed = false;
          }
        }

        // When the remote platform string sorts above this program's own fixed string, the program
        // must replace itself before any update.
        if (canProceed
                && UpdateXml.compareNullable(
                        "20150119",
                        requiredPlatform) < 0)
        {
          canProceed = false;
          allowNext = false;
          logArea.setText("Your "
                  + InstallerEnvironment.getInstance().getProject().getName()
                  + " is out-of-date.\n" + "Update process cannot be continued.");

          int result = JOptionPane.YES_OPTION;
          // A local taken from the options; it is separate from the page's running field.
          boolean running = options.isRunning();
          if (running)
          {
            // Ask until the product is shut down or the user cancels
            while (result == JOptionPane.YES_OPTION && !session.canProceed())
            {
              // OK keeps asking until session.canProceed() is true; Cancel gives a result other
              // than YES_OPTION and skips the download.
              result = JOptionPane.showOptionDialog(getWizard().getDialog(),
                      "Please shutdown " + options.getProductName()
                              + " to continue the update.",
                      InstallerEnvironment.getInstance().getProject().getName(),
                      JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
                      null, new Object[]
                      { "OK", "Cancel" }, "OK");
            }
          }

          if (result == JOptionPane.YES_OPTION)
          {
            // Back and proceeding are blocked while the download runs, because the handler ends
            // the process.
            allowProceed = false;
            allowBack = false;
            logArea
                    .setText("Downloading the new update program.\nIt will be restarted automatically. Please wait... ");
            options.setServer(server);
            try
            {
              ProgressPanel progressPanel = new ProgressPanel();
              panel.add(progressPanel.getPanel());

              // The jar goes to a temp file, which UpdateRestarter launches and then deletes.
              File toolFile = File.createTempFile("platformupdatelib", ".jar");

              DownloadRequest fileDesc = new DownloadRequest(
                      "Libraries", UpdateXml
                              .getInstallerJarUrl(server), toolFile);
              MirrorDownloadTask task = new MirrorDownloadTask(
                      new DownloadRequest[]
                      { fileDesc }, new UpdateRestarter(this, progressPanel,
                              options, session, fileDesc, toolFile));
              // Started on its own thread, so start returns while the download runs.
              new Thread(task).start();
            }
            catch (Exception e)
            {
              Log.log(e);
            }
          }
        }

      }
      // Only a check that passed advances automatically; otherwise the page stays with its
      // message.
      if (canProceed && !wasRunning)
        getWizard().next(this);
    }
    else
    {
      // A start while a check was running clears the flag and sends the wizard back.
      running = false;
      getWizard().goBack(this);
    }
  }

  @Override
  public boolean canReturn()
  {
    // Going back resets the flag so the next visit checks again; onLeave(false) rewrites the
    // update settings.
    running = false;
    onLeave(false);
    return super.canReturn();
  }

  @Override
  public boolean isBackable()
  {
    return allowBack;
  }

  @Override
  public boolean canProceed()
  {
    return allowProceed;
  }

  public boolean onLeave(boolean next)
  {
    if (!next)
    {
      // Loads the saved update settings and writes them straight back.
      InstallerProperties2.saveUpdateSettings(InstallerProperties2.loadUpdateSettings());
    }
    return true;
  }

  public boolean isUpToDate()
  {
    return upToDate;
  }

  @Override
  public boolean isNextEnabled()
  {
    return allowNext;
  }
}
