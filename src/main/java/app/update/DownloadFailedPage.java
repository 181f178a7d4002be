/*
 * Shows a message page listing the titles of the update files that could not be downloaded. The
 * titles come from the wizard state's feature requests when the page starts. If there are none,
 * the page skips itself by advancing the wizard at once.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DownloadFailedPage extends MessagePage
{
  private final Component panel;

  private final JList fileList;

  public DownloadFailedPage()
  {
    super("Failed to download update file", null, false);

    JTextArea description = UiHelper.createTextArea();
    description.setText(InstallerEnvironment.getInstance().getProject()
            .getName()
            + " was not able to download the following update file(s). Please try update the software with other update server.");

    JList list = new JList();

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(description, BorderLayout.NORTH);
    panel.add(new JScrollPane(list), BorderLayout.CENTER);

    // getComponent returns this panel, so the page shows the description and list built here.
    this.panel = panel;

    fileList = list;
  }

  @Override
  public String getTitle()
  {
    return "Download Failed";
  }

  @Override
  public Component getComponent()
  {
    return panel;
  }

  @Override
  public void start()
  {
    DownloadRequest[] components = InstallerEnvironment.getInstance()
            .getWizardState().getFeatures();
    // A null array counts as zero entries, so it also leads to skipping the page.
    int count = components == null ? 0 : components.length;
    if (count == 0)
    {
      getWizard().next(this);
    }
    else
    {
      // A fresh model replaces the old one on each start, so titles do not pile up across visits.
      DefaultListModel model = new DefaultListModel();
      for (int i = 0; i < count; i++)
      {
        model.addElement(components[i].getTitle());
      }
      fileList.setModel(model);
    }
  }
}
