/*
 * Common base for the IDE integrations: version 12.0, the DBVA_EDITIONS list, category "VP" and a
 * full name "DBVA for <IDE name>". Subclasses give the shortcut base name used for the single
 * desktop entry.
 */
package app.update;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

public abstract class DbvaProduct extends AbstractEditionProduct {
	protected DbvaProduct(String code, String title, String shortName, Icon icon, Product ide) {
		// The IDE must be non-null because its name is read here; the null edition makes the base
		// pick the first edition, Enterprise.
		super(code, title, "12.0", shortName, "DBVA for " + ide.getName(), icon, Editions.DBVA_EDITIONS, null,
				  "http://www.vendor.example/product/vpuml/editions/", ide);
	}

	@Override
	public final String getCategory() {
		return "VP";
	}

	@Override
	protected String buildFullName(String fullTitle, String fullVersion) {
		String buildName;
		try {
			String brandName = "DBVA";
			// Moves the version after the brand, e.g. "DBVA for X" with 12.0 gives "DBVA 12.0 for
			// X"; a title shorter than the brand falls back to "title version".
			buildName = brandName + " " + fullVersion + fullTitle.substring(brandName.length());
		} catch (Exception e) {
			buildName = fullTitle + " " + fullVersion;
		}
		return buildName;
	}

	protected final String getExtraPath() {
		return null;
	}

	protected abstract String getShortcutBaseName();

	public final DesktopEntry[] getDesktopEntries() {
		// Slashes become " and ", so "A/B" in the name reads "A and B".
		String displayName = getFullNameWithVersion().replaceAll("/", " and ");

		String shortcutBaseName = getShortcutBaseName();

		Collection<DesktopEntry> items = new ArrayList<DesktopEntry>();
		items.add(new DesktopEntry(getCode(), displayName, shortcutBaseName + ".desktop"));
		DesktopEntry[] entries = new DesktopEntry[items.size()];
		items.toArray(entries);
		return entries;
	}
}
