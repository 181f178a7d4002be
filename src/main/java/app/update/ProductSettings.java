package app.update;

/**
 * A product's fixed settings table: its full name, its text properties and its launcher entries.
 */
public interface ProductSettings {

    String getFullName();

    ProductProperty[] getProperties();

    LauncherEntry[] getLaunchers();
}
