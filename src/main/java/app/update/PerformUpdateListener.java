/*
 * Handles the Perform button. When a variant is detected, its notice must be confirmed first. A
 * visible, selected update option then either advances the wizard or, with flagged IDEs, starts
 * their uninstall; any other selection goes to the upgrade panel.
 */
package app.update;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformUpdateListener
  implements ActionListener
{
  PerformUpdateListener(OptionalUpdateStep owner)
  {
    this.owner = owner;
  }

  final OptionalUpdateStep owner;

  public void actionPerformed(ActionEvent e)
  {
    VariantSetting settings = this.owner.detectProduct();

    if (settings.enabled) {
      if (!OptionalUpdateStep.checkEdition(this.owner, settings)) {
        return;
      }
    }
    if ((this.owner.updateOption.isVisible()) && (this.owner.updateOption.isSelected())) {
      if ((this.owner.ideIntegrations == null) || (this.owner.ideIntegrations.length == 0))
        this.owner.listener.advance();
      else
        OptionalUpdateStep.startUninstall(this.owner, this.owner.ideIntegrations);
    }
    else
    {
      this.owner.taskRunner.upgradeSelected(new UpdateDialogBridge(this), (Component)e.getSource());
    }
  }
}
