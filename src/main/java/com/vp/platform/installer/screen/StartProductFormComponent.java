/*
 * Places a StartProductPane in the center of an install4j form, stretched horizontally. It
 * refreshes the pane's launchers before each activation and launches the selected entries when the
 * form is checked for completion.
 */
package com.vp.platform.installer.screen;

import com.install4j.api.formcomponents.AbstractFormComponent;

import javax.swing.JComponent;

import app.update.StartProductPane;

public class StartProductFormComponent extends AbstractFormComponent
{

  private StartProductPane _startProductPane = new StartProductPane();

  public JComponent createCenterComponent()
  {
    return _startProductPane.getPanel();
  }

  public boolean isFillCenterHorizontal()
  {
    return true;
  }
  
  @Override
  public void formWillActivate()
  {
    // Refreshed on every activation rather than once when the component is built.
    _startProductPane.refreshLaunchers();
    super.formWillActivate();
  }
  
  @Override
  public void formActivated()
  {
    super.formActivated();
  }


  
  public boolean checkCompleted()
  {
    // Launching happens before the superclass decides completion, and it runs on every completion
    // check.
    _startProductPane.launchSelected();
    return super.checkCompleted();
  }
}
