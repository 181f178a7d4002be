/*
 * Describes the IDE-integration product category: its name, version, description, 32-pixel icon
 * and a pair of green theme colours, with white used for text.
 */
package app.update;

import java.awt.Color;

public class SmartDevelopmentEnvironmentDescriptor extends ProductCategory {

  public SmartDevelopmentEnvironmentDescriptor() {
    super(
        "Smart Development Environment",
        "12.0",
        "Smart Development Environment integrates the award-winning modeling environment seamlessly with Eclipse / Visual Studio / Netbeans / IntelliJ IDEA, and supports code round-trip engineering between source code and class model.",
        IconLoader.getInstance().loadIcon("icon/SDE32.png"), new Color(62, 156, 0),
        new Color(99, 218, 0));
  }

  @Override
  public Color getTextColor() {
    return Color.WHITE;
  }

}
