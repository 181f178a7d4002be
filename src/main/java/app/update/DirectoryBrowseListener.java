/*
 * Opens a directory chooser from the page's directory row, starting at the row's current path, and
 * writes the chosen path back.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectoryBrowseListener implements ActionListener
{
  final SynchronizerConfigPage page;

  DirectoryBrowseListener(final SynchronizerConfigPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent arg0)
  {
    String file = page.browseDirectory(page.directoryChooser.getText());
    // Null means the chooser was cancelled, so the old text stays.
    if (file != null)
    {
      page.directoryChooser.setText(file);
    }
  }

}
