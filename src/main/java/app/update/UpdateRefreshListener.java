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
    this.owner.getListener().updateSpacerSize();
  }

  public void onRetry()
  {
    this.owner.getListener().updateSpacerSize();
  }
}
