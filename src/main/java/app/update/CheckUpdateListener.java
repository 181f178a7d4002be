/*
 * Button handler for Configure update source; each press calls configureSource() on the owning
 * page's update controller.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckUpdateListener
  implements ActionListener
{
  CheckUpdateListener(OptionalUpdateStep owner)
  {
    this.owner = owner;
  }

  final OptionalUpdateStep owner;

  public void actionPerformed(ActionEvent e)
  {
    this.owner.updateChecker.configureSource();
  }
}
