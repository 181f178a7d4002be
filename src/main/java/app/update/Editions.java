/*
 * Holds the edition name lists shared by product descriptors, a table mapping edition names to
 * two-letter codes, and a rule for merging an edition code into a product code.
 */
package app.update;

public class Editions {
	public static final String		VISUAL_STUDIO				= "visualstudio";
	public static final String		VISUAL_STUDIO_2005			= "visualstudio_2005";
	public static final String		VISUAL_STUDIO_2008			= "visualstudio_2008";
	public static final String		VISUAL_STUDIO_2010			= "visualstudio_2010";
	public static final String		VISUAL_STUDIO_2012			= "visualstudio_2012";
	public static final String		VISUAL_STUDIO_2013			= "visualstudio_2013";

	public static final String[]	DBVA_EDITIONS				= new String[] { "Enterprise", "Professional", "Standard", "Modeler", "Community", "Viewer" };
	public static final String[]	ENTERPRISE_PROFESSIONAL		= new String[] { "Enterprise", "Professional" };
	public static final String[]	VP_EDITIONS					= new String[] { "Professional", "Java", ".NET", "PHP", "Viewer" };
	public static final String[]	PROFESSIONAL_ONLY			= new String[] { "Professional" };
	public static final String[]	SIMULACIAN_EDITIONS			= new String[] { "Simulacian", "Analyst", "Modeler", "Viewer" };
	public static final String[]	AGILIAN_EDITIONS			= new String[] { "Enterprise", "Standard", "Viewer" };

	/**
	 * Each row is {edition name, code}; the names are unique, so lookup order does not change
	 * results.
	 */
	private static final String[][]	EDITION_CODES				= new String[][] { { "Enterprise", "ee" }, { "Professional", "pe" }, { "Standard", "se" }, { "Simulacian", "sn" },
	        { "Animacian", "an" }, { "Analyst", "ae" }, { "Modeler", "me" }, { "Personal", "le" }, { "Community", "ce" }, { "Java", "je" }, { ".NET", "ne" }, { "PHP", "he" }, {
	        														"Viewer", "ve" } };

	public static String findEditionCode(String edition) {
		// Matching is exact and case-sensitive, and the edition must not be null; an unknown name
		// returns null, e.g. "Viewer" gives "ve".
		for (int i = EDITION_CODES.length - 1; i >= 0; i--) {
			if (edition.equals(EDITION_CODES[i][0])) {
				return EDITION_CODES[i][1];
			}
		}
		return null;
	}

	public static String buildProductCode(String base, String editionCode) {
		// Prefix checks come before the null check. "sde" and "dbva" bases get the code inserted
		// after the prefix, e.g. dbvaij with pe gives dbvapeij, and any "vpts" base becomes vptsc.
		// "vpfls" bases stay unchanged, and other bases get the code appended, e.g. ag with ee
		// gives agee, or stay as they are when the code is null.
		if (base.startsWith("sde")) {
			return "sde" + editionCode + base.substring("sde".length());
		} else if (base.startsWith("dbva")) {
			return "dbva" + editionCode + base.substring("dbva".length());
		} else if (base.startsWith("vpts")) {
			return "vptsc";
		} else if (base.startsWith("vpfls")) {
			return base;
		} else if (editionCode == null) {
			return base;
		} else {
			return base + editionCode;
		}
	}
}
