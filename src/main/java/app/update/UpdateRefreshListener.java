/*
 * Refresh and retry callbacks for the IDE warning panel; each asks the wizard to resize its
 * spacer.
 */
package app.update;

class UpdateRefreshListener
  implements RefreshCallback
{
  UpdateRefreshListener(OptionalUpdateStep owner)
  {
    this.owner = owner;
  }

  final OptionalUpdateStep owner;

  public void onRefresh()
  {
    this.owner.getWizard().updateSpacerSize();
  }

  public void onRetry()
  {
    this.owner.getWizard().updateSpacerSize();
  }
}
