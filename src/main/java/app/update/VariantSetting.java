/*
 * Immutable pairing of a server variant with a flag that says whether it is enabled.
 */
package app.update;

class VariantSetting {
  final ServerVariant variant;
  public final boolean enabled;

  public VariantSetting(@SuppressWarnings("hiding") boolean enabled, @SuppressWarnings("hiding") ServerVariant variant) {
    this.enabled = enabled;
    this.variant = variant;
  }

}
