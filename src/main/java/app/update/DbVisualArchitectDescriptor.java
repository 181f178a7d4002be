/*
 * Describes the database-design product category: its name, version, long description, 32-pixel
 * icon and two theme colours, with white used for text.
 */
package app.update;

import java.awt.Color;

public class DbVisualArchitectDescriptor extends ProductCategory {

  public DbVisualArchitectDescriptor() {
    super("DB Visual ARCHITECT", "12.0",
        "DB Visual ARCHITECT enables you to design database with ERD and design system with UML class diagram. It supports database generation, Java and Hibernate, with the ability to reverse-engineer ERD from database.",
        IconLoader.getInstance().loadIcon("icon/DBVA32.png"), new Color(195, 106, 31),
        new Color(233, 171, 51));
  }
  
  /**
   * White text is drawn over the category's colour pair.
   */
  @Override
  public Color getTextColor() {
    return Color.WHITE;
  }

}
