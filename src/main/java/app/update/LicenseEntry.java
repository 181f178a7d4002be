/*
 * Parses license records from a config document into immutable LicenseEntry values, apart from the
 * visible flag. It also supplies fromCharCodes, which builds the tag and attribute names in
 * LicenseTags and LicenseAttributeKeys. parseLicenses walks the root's license children, and each
 * field is read through a small typed getter from one named child's VALUE_KEY attribute. The
 * constructor normalizes and splits the serial through SerialNumberUtil. isNewerVersion compares
 * dotted numeric versions for isNewerThan.
 */
package app.update;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

public class LicenseEntry {
	// Decodes a string stored as character codes shifted down by 5.
	static synchronized String fromCharCodes(int[] code){
	      String s  = "";
	      for (int i = 0; i < code.length; i++) 
	        s += (char)(code[i]+5); 
	      return s;
	  }

	public static LicenseEntry[] parseLicenses(InputStream in, boolean enableInvisibleDetection){
		ConfigNode root=new ConfigDocument().parse(in).getRootElement();
		Collection list=new ArrayList();
		// Each root child with LICENSE_TAG yields at most one entry; other children are ignored.
		for(Iterator iter=root.childIterator(LicenseTags.LICENSE_TAG);iter.hasNext();){
			ConfigNode node=(ConfigNode)iter.next();
			// With enableInvisibleDetection on, a node is kept only when its DISABLED_KEY child
			// reads false, because a missing child or attribute counts as true here. The
			// constructor argument below reads the same key with default false. With the flag off,
			// every node is kept.
			if(!getBooleanAttribute(node, LicenseTags.DISABLED_KEY, true) || !enableInvisibleDetection){
				list.add(new LicenseEntry(
					getStringAttribute(node, LicenseTags.LICENSE_ID_KEY, null),
					getStringAttribute(node, LicenseTags.PRODUCT_NAME_KEY, null),
					getStringAttribute(node, LicenseTags.EDITION_KEY, null),
					getStringAttribute(node, LicenseTags.SERIAL_KEY, null),
					getStringAttribute(node, LicenseTags.VERSION_KEY, null),
					getStringAttribute(node, LicenseTags.AUTH_CODE_KEY, null),
					getDateAttribute(node, LicenseTags.PURCHASE_DATE_KEY, null),
					getDateAttribute(node, LicenseTags.EXPIRY_DATE_KEY, null),
					getBooleanAttribute(node, LicenseTags.DISABLED_KEY, false),
					getStringAttribute(node, LicenseTags.SUPPORT_LEVEL_KEY, null),
					getIntAttribute(node, LicenseTags.TYPE_CODE_KEY, -1),
					getStringAttribute(node, LicenseTags.HOLDER_NAME_KEY, null),
					getStringAttribute(node, LicenseTags.HOLDER_EMAIL_KEY, null),
					getStringAttribute(node, LicenseTags.EDITION_OVERRIDE_KEY, null)
					));
			}
		}
		// No matching nodes give an empty array, not null.
		return (LicenseEntry[])list.toArray(new LicenseEntry[list.size()]);
	}
	
	/**
	 * Only the first child with the given name is read; the default is returned when that child is
	 * absent or has no VALUE_KEY attribute.
	 */
	private static String getStringAttribute(ConfigNode root, String name, String defaultValue){
		ConfigNode n=root.getChild(name, 0);
		return n==null?defaultValue:n.getAttribute(LicenseAttributeKeys.VALUE_KEY, defaultValue);
	}
	
	private static Date getDateAttribute(ConfigNode root,String name, Date defaultValue){
		ConfigNode n=root.getChild(name, 0);
		if(n==null){
			return defaultValue;
		}
		// The stored value is epoch milliseconds, and -1 marks it as missing. Any negative value
		// returns the default, while 0 still yields new Date(0).
		long l=n.getAttribute(LicenseAttributeKeys.VALUE_KEY, -1L);
		return (l<0)?defaultValue:new Date(l);
	}
	
	private static boolean getBooleanAttribute(ConfigNode root,String name, boolean defaultValue){
		ConfigNode n=root.getChild(name, 0);
		return (n==null)?defaultValue:n.getAttribute(LicenseAttributeKeys.VALUE_KEY, defaultValue);
	}
	private static int getIntAttribute(ConfigNode root, String name,int defaultValue){
		ConfigNode n=root.getChild(name, 0);
		return n==null?defaultValue:n.getIntAttribute(LicenseAttributeKeys.VALUE_KEY, defaultValue);
	}
	
	
	
	private String licenseId;
	private String productName;
	private String edition;
	private String serialNumber;
	private String version;
	private String authCode;
	private Date purchaseDate;
	
	private String normalizedSerial;
	private String serialCheckDigits;
	
	private Date expiryDate;
	private boolean disabled;
	
	private String supportLevel;
	private int licenseTypeCode;
	private String holderName;
	private String holderEmail;
	private String editionOverride;
	/**
	 * The constructor never sets this, so it stays false until setVisible is called;
	 * LicenseServiceClient sets it to true for every entry it fetches.
	 */
	private boolean visible;
	
	private LicenseEntry(String licenseId, String productName, String edition, String serialNumber, String version,
						 String authCode, Date purchase, Date expiry, boolean disabled, String supportLevel,
						 int licenseTypeCode,String holderName,String holderEmail, String editionOverride){
		// The normalized serial, not the raw argument, is what getSerialNumber later returns.
		String serial=SerialNumberUtil.normalize(serialNumber);
		this.licenseId=licenseId;
		this.productName=productName;
		this.edition=edition;
		this.serialNumber=serial;
		this.version=version;
		this.authCode=authCode;
		this.purchaseDate=purchase;
		
		// The one-element array is an out-parameter that SerialNumberUtil.parse fills with the
		// check digits. The loop body runs exactly once because of the break.
		String checkDigits[];
		for(checkDigits=new String[1];;){
			this.normalizedSerial=SerialNumberUtil.parse(serial,checkDigits);
			break;
		}
		
		this.serialCheckDigits=checkDigits[0];
		
		this.expiryDate=expiry;
		this.disabled=disabled;
		this.supportLevel = supportLevel;
		this.licenseTypeCode = licenseTypeCode;
		this.holderName=holderName;
		this.holderEmail=holderEmail;
		this.editionOverride=editionOverride;
	}

	public String getLicenseId() {
		return licenseId;
	}

	public String getProductName() {
		return productName;
	}

	public String getEdition() {
		return edition;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getVersion() {
		return version;
	}

	public String getAuthCode() {
		return authCode;
	}

	public Date getPurchaseDate() {
		return purchaseDate;
	}

	public String getNormalizedSerial() {
		return normalizedSerial;
	}

	public String getSerialCheckDigits() {
		return serialCheckDigits;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public boolean isDisabled() {
		return disabled;
	}
	
	public String getSupportLevel() {
		return supportLevel;
	}

	public int getLicenseTypeCode() {
		return licenseTypeCode;
	}
	
	public String getHolderName() {
		return holderName;
	}

	public String getHolderEmail() {
		return holderEmail;
	}
		
	public String getEditionOverride() {
		return editionOverride;
	}

	public boolean isSubscription()
	{
		// Only type codes 6 and 7 count, so the -1 default for a missing type child never does.
		return (this.licenseTypeCode == 6 || this.licenseTypeCode == 7);
	}

	public void setVisible(boolean b) {
		this.visible=b;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * The subject must be non-null, and both versions must be dotted integers, or parsing throws.
	 */
	public boolean isNewerThan(LicenseEntry subject){
		return isNewerVersion(getVersion(), subject.getVersion());
	}

	/**
	 * The first unequal part decides the result. If all shared parts are equal, a is newer only
	 * when it has more parts. For example, "1.10" vs "1.9" gives true because parts compare as
	 * numbers. "1.2.0" vs "1.2" gives true. "1.2" vs "1.2.0" and equal versions give false.
	 */
	public static boolean isNewerVersion(String a, String b) {
		int[] version1 = parseVersionParts(a);
		int[] version2 = parseVersionParts(b);
		
		int maxLength1 = version1.length;
		int maxLength2 = version2.length;
		
		for (int i=0;i<maxLength1;i++) {
			if (maxLength2 <= i) {
				return true;
			} else if (version1[i] > version2[i]) {
				return true;
			} else if (version1[i] < version2[i]) {
				return false;
			}
		}
		return false;
	}

	private static int[] parseVersionParts(String v) {
		// StringTokenizer merges consecutive dots and drops empty tokens, so "1..2" parses as [1,
		// 2]. A non-numeric part throws NumberFormatException.
		StringTokenizer st = new StringTokenizer(v,".");
		int[] result = new int[st.countTokens()];
		for (int i=0;i<result.length;i++) {
			result[i] = Integer.parseInt(st.nextToken());
		}
		return result;
	}

	
	@Override
	public String toString(){
		// super.toString supplies Object's class-name-and-hash form, which is followed by the
		// parsed serial parts and version.
		return super.toString()+" ("+getNormalizedSerial()+"|"+getSerialCheckDigits()+"|"+getVersion()+")";
	}

	
	public String getEffectiveEdition(){
		// Any non-null override wins, even an empty one.
		return editionOverride!=null?editionOverride:edition;
	}
}
