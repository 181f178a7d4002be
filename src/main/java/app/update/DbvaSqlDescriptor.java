/*
 * Describes the SQL tool product category: its name, version, a multi-line feature description
 * joined with newline characters, its icon, and the same colour pair as the database-design
 * category. Text is drawn in white.
 */
package app.update;

import java.awt.Color;

public class DbvaSqlDescriptor extends ProductCategory {

  public DbvaSqlDescriptor() {
    super(
        "DB-VA SQL",
        "2.0",
        "DB-VA SQL is a full featured SQL development environment for most of the popular databases in the market. DB-VA SQL enhances productivity by providing a set of useful features for database development. DB-VA SQL offers the following benefits:\n"
            + "- Browse database schema in tree\n"
            + "- Multiple databases configuration for single project\n"
            + "- Syntax highlight editor and result set display table\n"
            + "- Generate Java program based on DB-VA persistence layer (Object-Oriented)\n"
            + "- Generate C#, VB.NET, C++.NET program based on DB-VA persistence layer (Object-Oriented)\n"
            + "- Generate insert, update, delete query SQL statements\n"
            + "- Generate insert, update, delete query Java program (segment)\n"
            + "- Generate insert, update, delete query C#, VB.NET, C++.NET program (segment)",
        IconLoader.getInstance().loadIcon("icon/DBVASQL.png"), new Color(195, 106, 31),
        new Color(233, 171, 51));
  }
  
  /**
   * White text is drawn over the category's two theme colours.
   */
  @Override
  public Color getTextColor() {
    return Color.WHITE;
  }

}
