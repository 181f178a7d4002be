package app.update;

/**
 * Wizard dialog titled for downloading patches.
 */
public class DownloadPatchPage extends UpdateDialog {

  /**
   * Creates a new instance of DownloadPatchPage
   */
  public DownloadPatchPage(UpdateController updateController) {
    super(updateController, "Download patch");
  }

}
