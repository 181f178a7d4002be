/*
 * Builds and drives the version-upgrade choice panel of an installer wizard. checkForUpgrades
 * fetches the available upgrade versions, gathers license keys from a floating license server and
 * a local key folder, decides per version whether maintenance covers it, and fills the panel with
 * one radio button per version, each wired to an UpgradeOptionListener that records
 * selectedVersion. upgradeSelected then uses that selection to set the wizard's update server and
 * reports through an UpgradeCallback. Static helpers pick button labels from a product type set by
 * detectProductType, and importKeyFiles copies key files into a folder and prunes superseded ones.
 */
package app.update;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class UpgradePanel {
    private static int productType = 0; // 0: mixed/unknown, 1: vp/vpuml, 2: sde*, 3: lz/bpva/bpvawf, 4: ag, 5: dbva*
  /**
   * Only a null version, or one starting with "11.0" or a major prefix from 1 to 10, depends on
   * productType and maintenance; any other version gets the plain label with its version number.
   * Because matching is by prefix, "1." matches "1.5" but not "12.0". Example: productType 2,
   * maintenance true and version "10.1" give a product prefix plus FileUtils.formatEdition of the
   * edition, while "12.0" gets the plain label. Types 1, 3, 4, 6 and 7 always give the plain
   * label; type 0 and unlisted types use the edition only with maintenance.
   */
  static String buildVersionLabel(VersionUpgrade upgrade) {
        if (upgrade.version == null || upgrade.version.startsWith("11.0") || upgrade.version.startsWith("10.") || upgrade.version.startsWith("9.")
                || upgrade.version.startsWith("8.") || upgrade.version.startsWith("7.") || upgrade.version.startsWith("6.")
                || upgrade.version.startsWith("5.") || upgrade.version.startsWith("4.") || upgrade.version.startsWith("3.")
                || upgrade.version.startsWith("2.") || upgrade.version.startsWith("1.")) {
            String edition = upgrade.edition;
            boolean hasMaintenance = upgrade.hasMaintenance;
            switch (productType) {
                default:
                    if (hasMaintenance) {
                        return "Acme Suite " + edition;
                    } else {
                        return "Acme Studio " + upgrade.version;
                    }
                case 1:
                    return "Acme Studio " + upgrade.version;
                case 2:
                    if (hasMaintenance) {
                        return "SDE " + FileUtils.formatEdition("SDE-EC", edition);
                    } else {
                        return "Acme Studio " + upgrade.version;
                    }
                case 3:
                    return "Acme Studio " + upgrade.version;
                case 4:
                    return "Acme Studio " + upgrade.version;
                case 5:
                    if (hasMaintenance) {
                        return "DB-VA " + FileUtils.formatEdition("DB-VA", edition);
                    } else {
                        return "Acme Studio " + upgrade.version;
                    }
                case 6:
                    return "Acme Studio " + upgrade.version;
                case 7:
                    return "Acme Studio " + upgrade.version;
            }
        } else {
            return "Acme Studio " + upgrade.version;
        }
    }
    
    /**
     * Sets the static productType that buildVersionLabel reads, so it must run before labels are
     * built. Without a fixing platform code, each program id maps to a type and all ids must
     * agree: "vp" then "vpuml" give 1, while "vp" then "ag" clash (1 against 4) and end in 0. A
     * null or empty array gives 0.
     */
    public static void detectProductType(InstallationRecord detectedPrograms[]) {
        // some platforms fix the product type directly
        switch( InstallerEnvironment.getInstance().getPlatformCode() )
        {
        case 'b':
            productType = 3;
            return;
            
        case 'e':
            productType = 4;
            return;
        }
        
        // t is the agreed type so far; 0 means none yet, or mixed once the loop breaks.
        int t = 0;
        int n = detectedPrograms==null ? 0 : detectedPrograms.length;
        for( int i = 0; i<n; i++ )
        {
            int tt = 0;
            String code = detectedPrograms[i].getId();
            if( "vp".equals( code ) || "vpuml".equals(code) )
            {
                tt = 1;
            }
            else if( "lz".equals(code) || "bpva".equals(code) || "bpvawf".equals(code) )
            {
                tt = 3;
            }
            else if( "ag".equals(code) )
            {
                tt = 4;
            }
            else if( "sdeec".equals(code) || "sdevs".equals(code) || "sdeij".equals(code) || "sdenb".equals(code) )
            {
                tt = 2;
            }
            else if( "dbva".equals(code) || "dbvaec".equals(code) || "dbvavs".equals(code) || "dbvaij".equals(code) || "dbvanb".equals(code) )
            {
                tt = 5;
            }
            else if( "dbvasql".equals(code) )
            {
                // This id is ignored completely, so it neither sets nor clashes with the type.
                continue;
            }
            // An unrecognised id leaves tt at 0: before any known id it matches t and changes
            // nothing, but after one it counts as a clash and yields 0.
            if((t==0 && tt!=0) || tt==t)
            {
                t = tt;
            }
            else
            {
                t = 0;
                break;
            }
        }
        productType = t;
    }
    
    /**
     * Container for the radio buttons and at most one message label; hidden until checkForUpgrades
     * runs.
     */
    final JComponent panel;
    /**
     * The four message labels are created once and reused; UpgradeOptionListener fills their text
     * and moves them within panel.
     */
    final HyperlinkLabel floatingLicenseMessage;
    final HyperlinkLabel upgradeEntitlementMessage;
    final HyperlinkLabel subscriptionExpiredMessage;
    final HyperlinkLabel noLicenseMessage;
    
    /**
     * Version of the selected button, written by UpgradeOptionListener and null while no visible
     * button is selected.
     */
    VersionUpgrade selectedVersion;
    /**
     * Optional group supplied by the caller; when absent, checkForUpgrades makes a fresh one per
     * call.
     */
    private ButtonGroup buttonGroup;
    /**
     * Optional shared listener; option listeners forward events to it and use it to restore a
     * previous choice.
     */
    RadioSelectionListener radioButtonSelectionListener;
    
    /**
     * Only creates the hidden panel and blank labels; buttons are added later by checkForUpgrades.
     */
    public UpgradePanel() {
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        
        HyperlinkLabel floatingLicenseMessage = UiHelper.createLinkLabel("");
        
        HyperlinkLabel upgradeEntitlementMessage = UiHelper.createLinkLabel("");
        HyperlinkLabel subscriptionExpiredMessage = UiHelper.createLinkLabel("");
        HyperlinkLabel noLicenseMessage = UiHelper.createLinkLabel("");
        
        p.setVisible(false);
        upgradeEntitlementMessage.setVisible(false);
        
        this.panel = p;
        this.floatingLicenseMessage = floatingLicenseMessage;
        this.upgradeEntitlementMessage = upgradeEntitlementMessage;
        this.subscriptionExpiredMessage = subscriptionExpiredMessage;
        this.noLicenseMessage = noLicenseMessage;
    }
    
    public void setButtonGroup(ButtonGroup bg) {
        buttonGroup = bg;
    }
    
    public void setSelectionListener(RadioSelectionListener listener)
    {
        radioButtonSelectionListener = listener;
    }
    
    /**
     * Tell whether a version has been selected or not.
     * @return Boolean value indicating whether a version has been selected or not.
     */
    public boolean hasSelectedVersion() {
        return selectedVersion!=null;
    }
    
    /**
     * Call this method when upgrade should be performed.
     */
    public void upgradeSelected(UpgradeCallback callback, Component parent) {
        // Without a selection, the user is told to pick a version and no callback runs.
        if( selectedVersion==null )
        {
            DialogUtils.showMessage(SwingUtilities.getRoot(parent), "Please select the version to upgrade to.");
            return;
        }
        
        LicenseEntry vk = selectedVersion.getLicense();
        // Only keys carrying both a holder email and an edition override are passed to
        // applyUpdate; failures there are logged and the upgrade continues.
        if( vk!=null && vk.getHolderEmail()!=null && vk.getEditionOverride()!=null )
        {
            String email = vk.getHolderEmail();
            String edition = vk.getEditionOverride();
            String base = vk.getVersion();
            try
            {
                InstallerEnvironment.getInstance().getWizardState().applyUpdate(email, edition, base, selectedVersion.version, selectedVersion.getKeyDir());
            }
            catch( Exception e )
            {
                Log.log(e);
            }
        }
        
        // Queries the update server for the selected version and stores the result in the wizard
        // state, which later supplies the cached file read below.
        UpdateServer us = UpdateClient.fetchLatestVersionInfo(selectedVersion.updateUrl, selectedVersion.source, selectedVersion.plus, selectedVersion.version);
        InstallerEnvironment.getInstance().getWizardState().setServer(us, false, null);
        
        UpdateXml.readProductInfo().getVersion();
        
        ProductInfo4 ppi2 = UpdateXml.readProductInfo(InstallerEnvironment.getInstance().getWizardState().getCachedFile());
        
        String remoteVersion = ppi2.getUpdateVersion();
        ppi2.getVersion();
        
       // UpdateXml.compareNullable compares a fixed value with the remote update version; a
       // negative result, meaning the fixed value orders first, selects onOldVersion, and anything
       // else selects onNewVersion.
       if (UpdateXml.compareNullable("20150119",remoteVersion) < 0)
        {
            callback.onOldVersion();
        }
        else
        {
            callback.onNewVersion();
        }
    }
    
    /**
     * Copies license key data from file into destDir, then deletes superseded keys. A .zvpl or
     * .zip file contributes each entry whose name ends in .vpl; any other file is copied whole.
     * Every copy gets a fresh name from createUniqueFile. Pruning runs only when something was
     * imported and destDir already held files. A null file does nothing; read and write errors
     * propagate as IOException.
     */
    public static void importKeyFiles(File file, File destDir, String currentVersion) throws IOException {
        if(file == null) {
            return;
        }
        
        // Snapshot taken before importing, so the new copies are never treated as former keys.
        Collection<File> formerKeyFiles = new ArrayList<File>();
        Collection<File> newKeyFiles = new ArrayList<File>();
        
        // Collect the existing key files.
        if(destDir != null && destDir.exists()) {
            File sibs[] = destDir.listFiles();
            if(sibs != null) {
                for(File sib : sibs) {
                    if(!sib.isDirectory()) {
                        formerKeyFiles.add(sib);
                    }
                }
            }
        }
        
        // Import the new files.
        if(file.getName().endsWith(".zvpl") || file.getName().endsWith(".zip")) {
            FileInputStream fis = new FileInputStream(file);
            try {
                // The first two bytes are skipped, so zip data is read from the third byte onward.
                fis.skip(2);
                ZipInputStream zis = new ZipInputStream(fis);
                try {
                    for(ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {
                        String fileName = ze.getName();
                        if(fileName.endsWith(".vpl")) {
                            // Entries not ending in .vpl are passed over without writing anything.
                            File vplFile = createUniqueFile(destDir);
                            if(!destDir.exists()) {
                                destDir.mkdirs();
                            }
                            FileOutputStream fos = new FileOutputStream(vplFile);
                            try {
                                byte bytes[] = new byte[10240];
                                // Copies until the current entry ends, since the zip stream
                                // returns -1 at an entry boundary rather than only at end of file.
                                for(int len = zis.read(bytes); len > -1; len = zis.read(bytes)) {
                                    fos.write(bytes, 0, len);
                                }
                                newKeyFiles.add(vplFile);
                            } finally {
                                fos.close();
                            }
                        }
                    }
                } finally {
                    zis.close();
                }
            } finally {
                fis.close();
            }
        } else {
            FileInputStream fis = new FileInputStream(file);
            try {
                File vplFile = createUniqueFile(destDir);
                FileOutputStream fos = new FileOutputStream(vplFile);
                try {
                    byte bytes[] = new byte[10240];
                    for(int len = fis.read(bytes); len > -1; len = fis.read(bytes)) {
                        fos.write(bytes, 0, len);
                    }
                    newKeyFiles.add(vplFile);
                } finally {
                    fos.close();
                }
            } finally {
                fis.close();
            }
        }
        
        // Remove files with old version.
        if(newKeyFiles.size() > 0 && formerKeyFiles.size() > 0) {
            Map<String, String> editionMap = new HashMap<String, String>();
            
            for(File newKeyFile : newKeyFiles) {
                // Only a file holding exactly one license is considered; a parse exception in this
                // loop is not caught and propagates.
                LicenseEntry vk = null;
                InputStream fis = new FileInputStream(newKeyFile);
                try {
                    LicenseEntry vks[] = LicenseEntry.parseLicenses(fis, true);
                    if(vks != null && vks.length == 1) {
                        vk = vks[0];
                    }
                } finally {
                    fis.close();
                }
                
                if(vk != null) {
                    // A new key for currentVersion is deleted rather than kept and is not used for
                    // pruning. Keys with no holder name map their edition to their version; a
                    // later key for the same edition overwrites an earlier one.
                    if(vk.getVersion().equals(currentVersion)) {
                        newKeyFile.delete();
                    } else if(vk.getHolderName() == null) {
                        editionMap.put(vk.getEdition(), vk.getVersion());
                    }
                }
            }
            
            // Example: an imported key of edition E at "12.0" and a former E key at "11.0" delete
            // the former file when isNewerVersion("12.0","11.0") returns true; former keys of
            // editions not in the map stay.
            if(editionMap.keySet().size() > 0) {
                for(File formerKeyFile : formerKeyFiles) {
                    LicenseEntry vk = null;
                    InputStream fis = new FileInputStream(formerKeyFile);
                    try {
                        LicenseEntry vks[] = LicenseEntry.parseLicenses(fis, true);
                        if(vks != null && vks.length == 1) {
                            vk = vks[0];
                        }
                    } catch (Exception e) {
                        // Files that cannot be parsed are ignored.
                    } finally {
                        fis.close();
                    }
                    
                    if(vk != null) {
                        String suggestedVersion = editionMap.get(vk.getEdition());
                        if(suggestedVersion != null) {
                            String oldVersion = vk.getVersion();
                            if(LicenseEntry.isNewerVersion(suggestedVersion, oldVersion)) {
                                formerKeyFile.delete();
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Tries names built from the prefix, an index counting up from 1 and the suffix until
     * tryCreateFile accepts one, and returns that file without creating it. Any exception is
     * logged and ends the search with null.
     */
    private static File createUniqueFile(File destDir) {
        int fileNameIndex = 1;
        while(true) {
            try {
                String fileName = FileNameConstants.fileNamePrefix + (fileNameIndex++) + FileNameConstants.fileNameSuffix;
                File formerKeyFile = new File(destDir, fileName);
                if(tryCreateFile(formerKeyFile)) {
                    return formerKeyFile;
                }
            } catch (Exception e) {
                // Failed to find an appropriate key file.
                Log.log(e);
                break;
            }
        }
        return null;
    }
    
    /**
     * Probes whether a new file can be made at this path: an existing file gives false; otherwise
     * the file is created and, if that worked, deleted again, so the path is left free and the
     * result only reports that creation succeeded.
     */
    private static boolean tryCreateFile(File file) throws IOException {
        if(file.exists()) {
            return false;
        }
        boolean ans = file.createNewFile();
        if(ans) {
            file.delete();
        }
        return ans;
    }
    
    /**
     * Builds a string by adding 5 to each int and converting the result to a char; used for the
     * key file name parts.
     */
    static synchronized String decodeString(int strValue[]) {
        String s = "";
        for(int i=0; i < strValue.length; i++) {
            s += (char)(strValue[i] + 5);
        }
        return s;
    }
    
    /**
     * Key used in checkForUpgrades to match license entries with installed programs; both sides
     * pass through this method so the ids can compare equal. The result is a fixed prefix, '|' and
     * an edition, which is the second argument except under one serial, where "Analyst" becomes
     * "Standard" and "Simulacian" becomes "Enterprise". Every other pair keeps the second
     * argument, so any serial with "Standard" gives the same id.
     */
    private String buildLicenseId(String serial, String version) {
        String edition = version;
        if( "VP-UML".equals(serial) )
        {
            
        }
        else if( "Logizian".equals(serial) )
        {
            if( "Modeler".equals(version) )
            {
                edition = "Modeler";
            }
            else if( "Analyst".equals(version) )
            {
                edition = "Standard";
            }
            else if( "Simulacian".equals(version) )
            {
                edition = "Enterprise";
            }
        }
        else if( "Agilian".equals(serial) )
        {
            if( "Standard".equals(version) )
            {
                edition = "Standard";
            }
            else if( "Enterprise".equals(version) )
            {
                edition = "Enterprise";
            }
        }
        return "VP"+"|"+edition;
    }
    
    /**
     * Check for upgrades.
     * @return Boolean value of whether some upgrades are available.
     */
    public boolean checkForUpgrades() 
    {
        // Returns false when no versions are offered, leaving the panel as it was. Otherwise it
        // collects license keys, works out per version whether maintenance covers it, and rebuilds
        // the panel with one radio button per version. selectedVersion is cleared first so an old
        // choice cannot outlive the rebuild.
        selectedVersion = null;
        String myVersionNumber = UpdateXml.readProductInfo().getVersion();
        VersionUpgrade versions[] = null;
        
        boolean useNewApi = false;
        {
            UpdateServer updateServer = InstallerEnvironment.getInstance().getWizardState().getServer();
            // The newer endpoint is used only for a non-custom internal server whose URL ends with
            // one of six known update paths, and that path is swapped for the versionupgrade page.
            // Example: a URL ending in /productupdate/ag.jsp loses those 21 characters and gains
            // /productupdate/versionupgrade.jsp.
            if( updateServer!=null && !updateServer.isCustomSource() && updateServer.isInternalUpdateServer() )
            {
                String url = updateServer.getServersUrl();
                if( url!=null && (url.endsWith("/productupdate/vp.jsp") || url.endsWith("/productupdate/vpsuite.jsp") || url.endsWith("/productupdate/vpuml.jsp") ||
                        url.endsWith("/productupdate/lz.jsp") || url.endsWith("/productupdate/bpva.jsp") || url.endsWith("/productupdate/ag.jsp") ) )
                {
                    try {
                        int len = 0;
                        if( url.endsWith("/productupdate/vp.jsp") )
                            len = "/productupdate/vp.jsp".length();
                        else if( url.endsWith("/productupdate/vpsuite.jsp") )
                            len = "/productupdate/vpsuite.jsp".length();
                        else if( url.endsWith("/productupdate/vpuml.jsp") )
                            len = "/productupdate/vpuml.jsp".length();
                        else if( url.endsWith("/productupdate/lz.jsp") )
                            len = "/productupdate/lz.jsp".length();
                        else if( url.endsWith("/productupdate/bpva.jsp") )
                            len = "/productupdate/bpva.jsp".length();
                        else if( url.endsWith("/productupdate/ag.jsp") )
                            len = "/productupdate/ag.jsp".length();
                        String versionUpgradeUrl = url.substring(0, url.length()-len)+"/productupdate/versionupgrade.jsp";
                        versions = UpdateClient.fetchVersionUpgradesFromUrl(myVersionNumber, versionUpgradeUrl, url, true);
                        // Set only after the fetch returns; an exception leaves it false so the
                        // older fetch below runs instead.
                        useNewApi = true;
                    }
                    catch( Exception e ) {
                        Log.log(e);
                    }
                }
            }
        }
    	if( !useNewApi )
    	    versions = UpdateClient.fetchVersionUpgrades(myVersionNumber);
    	
        if( versions==null || versions.length==0 )
        {
    	    Log.log(" - no version upgrade - ");
    	    return false;
        }
    	Log.log(" - new version count - "+versions.length);
		
    	ProductSettings paramGuiObjects = InstallerParams.detectParamType();
	
        // For these parameter types no license lookup happens and every version counts as
        // maintained.
        boolean isCEorVE = paramGuiObjects instanceof ProductInfo || paramGuiObjects instanceof ProductInfo2;
        Product2 detectedPrograms[] = InstallerEnvironment.getInstance().getProject().getSteps();
        int dpCount = detectedPrograms==null ? 0 : detectedPrograms.length;
        
        Log.log("- check version upgrade - isCEorVE: "+isCEorVE);
        // Maps a buildLicenseId value to a key; the first key for an id wins, so floating-server
        // keys, read first, take precedence over local files.
        Map<String,LicenseEntry> licenseMap = new HashMap();
        if( !isCEorVE )
        {
            // check floating license
            LicenseServerResult slr = LicenseServerResolver.resolve(true);
            ServerEntry ls = slr.server;
            if( ls!=null )
            {
                LicenseEntry vks[] = LicenseServiceClient.fetchLicenses(ls, slr.credentials);
                if( vks!=null )
                {
                    for( LicenseEntry vk: vks )
                    {
                        String id = buildLicenseId(vk.getNormalizedSerial(), vk.getSerialCheckDigits());
                        Log.log(" - floating license - "+id+", "+vk.getVersion()+", "+vk.getEffectiveEdition());
                        if( !licenseMap.containsKey(id) )
                        {
                            licenseMap.put(id, vk);
                        }
                    }
                }
            }
        }
        File lsDir;
        try {
            // Local keys are read from the located .vplls folder, or from the current directory
            // when it is missing or lookup fails; the chosen folder is also handed to
            // applyLicense.
            lsDir = AppFileLocator.locate(".vplls");
            if(lsDir == null || !lsDir.exists()) {
                lsDir = new File(".");
            }
        } catch (Exception e) {
            lsDir = new File(".");
        }
	    if( !isCEorVE )
	    {
	        File lsFiles[] = lsDir.listFiles();
	        int n = lsFiles==null ? 0 : lsFiles.length;
	        for( int i = 0; i<n; i++ )
	        {
	            if( lsFiles[i].isDirectory() )
	            {
	                continue;
	            }
	            try
	            {
	                InputStream fis = new FileInputStream(lsFiles[i]);
	                try
	                {
	                    LicenseEntry vks[] = LicenseEntry.parseLicenses(fis, true);
	                    int n2 = vks==null ? 0 : vks.length;
	                    Log.log(" - local key files - "+n2);
	                    for( int j = 0; j<n2; j++ )
	                    {
	                        LicenseEntry vk = vks[j];
	                        // Only keys without a holder name count, and of those only
	                        // subscriptions or keys whose expiry date has not yet passed.
	                        if( vk.getHolderName()==null && (vk.isSubscription() || (new Date()).compareTo(vk.getExpiryDate())<=0) )
	                        {
                                String id = buildLicenseId(vk.getNormalizedSerial(), vk.getSerialCheckDigits());
                                Log.log(" - local license - "+id+", "+vk.getVersion()+", "+vk.getEffectiveEdition());
                                if( !licenseMap.containsKey(id) )
                                {
        	                        licenseMap.put(id, vk);
                                }
	                        }
	                    }
	                }
	                finally
	                {
	                    fis.close();
	                }
	            }
	            catch( Exception e )
	            {
	                // A file that fails to open or parse is logged and skipped, and the scan goes
	                // on.
	                Log.log(e);
	            }
	        }
	    }
	    
	    // ln records which kinds of keys were seen, userLatestVersion the newest version any key
	    // allows, and hasMaintenanceKey whether a subscription is still running.
	    LicenseFlags ln = new LicenseFlags();
		String userLatestVersion = null;
		boolean hasMaintenanceKey = false;
		
		Map<String,LicenseEntry> upgradeVersionKeyMap = new HashMap();
        for( int i = 0; i<dpCount; i++ )
        {
            Product2 dp = detectedPrograms[i];
            InstallTarget tip = dp.getInstallerHandler();
            {
                String s = null;
                // Programs neither installed nor licensed are skipped; for the rest, the previous
                // version is preferred over the program's own version when building the id.
                if( tip.isInstalled() || tip.isLicensed() )
                {
                    s = tip.getPreviousVersion();
                    if( s==null ) s = dp.getVersion();
                }
                else
                {
                    continue;
                }
                String id = buildLicenseId(dp.getDisplayName(), s);
                LicenseEntry vk = licenseMap.get(id);
                Log.log(" - key for upgrade - "+id+", "+(vk==null ? "null" : vk.getEffectiveEdition())+" || "+licenseMap.size());
                if( vk==null )
                {
                    for( String s3: licenseMap.keySet() )
                    {
                        Log.log("   - "+s3+", "+licenseMap.get(s3));
                    }
                }
                if( vk!=null )
                {
                    // Keys reported as visible set the floating flag and raise userLatestVersion
                    // to their own version.
                    if( vk.isVisible() )
                    {
                        ln.setFloatingLicense(true);
                        if( userLatestVersion==null || LicenseEntry.isNewerVersion(vk.getVersion(), userLatestVersion) ) 
                            userLatestVersion = vk.getVersion();
                    }
                    else
                    {
                        if( vk.isSubscription() )
                        {
                            // The expired flag is set for every subscription key, running or not;
                            // a subscription whose expiry date is not before now makes all
                            // versions maintained through hasMaintenanceKey.
                            ln.markSubscriptionExpired();
                            if( vk.getExpiryDate().compareTo(new Date())>=0 )
                            {
                                hasMaintenanceKey = true;
                            }
                        }
                        else
                        {
                            // Non-subscription keys ask the update service for the latest version
                            // they allow, using email and edition override when both exist, else
                            // edition, product name and license id; with no answer, the key's own
                            // version is used.
                            ln.markNoUpgradeEntitlement();
                            UpgradeInfo ui;
                            if( vk.getHolderEmail()!=null && vk.getEditionOverride()!=null )
                            {
                                ui = UpdateClient.queryLicenseKey2(vk.getHolderEmail(), vk.getEditionOverride());
                            }
                            else if( vk.getEdition()!=null )
                            {
                                ui = UpdateClient.queryLicenseKey(vk.getEdition(), vk.getProductName(), vk.getLicenseId());
                            }
                            else
                            {
                                ui = null;
                            }
                            if( ui!=null )
                            {
                                String version = ui.userLatestVersion;
                                Log.log(" - upgrade version of single-site key - "+version);
                                if( version!=null )
                                {
                                    // Only the first key per upgrade version is kept; applyLicense
                                    // later receives it for the matching button.
                                    if( !upgradeVersionKeyMap.containsKey(version) )
                                    {
                                        upgradeVersionKeyMap.put(version, vk);
                                    }
                                    if( userLatestVersion==null || LicenseEntry.isNewerVersion(version, userLatestVersion) ) 
                                    {
                                        userLatestVersion = version;
                                    }
                                }
                            }
                            else
                            {
                                String version = vk.getVersion();
                                if( version!=null )
                                {
                                    if( userLatestVersion==null || LicenseEntry.isNewerVersion(version, userLatestVersion) )    
                                    {
                                        userLatestVersion = version;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
		// Resets visibility so a rerun starts with no message shown.
		panel.setVisible(true);
		floatingLicenseMessage.setVisible(false);
		upgradeEntitlementMessage.setVisible(false);
		subscriptionExpiredMessage.setVisible(false);
		noLicenseMessage.setVisible(false);
        
		ButtonGroup bg;
		if( buttonGroup==null )
            bg = new ButtonGroup();
        else
            bg = buttonGroup;
	    
	    // Clears the buttons and any message label left from an earlier run before refilling.
	    panel.removeAll();
	    
	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.weightx = 1.0;
	    gbc.anchor = GridBagConstraints.WEST;
	    // Hidden button used to clear the selection of the visible ones.
	    JRadioButton bLast = new JRadioButton();
	    // Added to the group but never to the panel, so disableRadioButtons does not reach it.
	    bg.add(bLast);
        for( VersionUpgrade version : versions )
        {
            boolean hasMaintenance;
            // Example: with no running subscription and userLatestVersion "15.0", version "16.0"
            // is unmaintained exactly when isNewerVersion("16.0","15.0") returns true; with
            // userLatestVersion null, every version is unmaintained unless isCEorVE.
            if( isCEorVE )
            {
                hasMaintenance = true;
            }
			else if( hasMaintenanceKey || (userLatestVersion!=null && !LicenseEntry.isNewerVersion(version.version, userLatestVersion)) )
			{
			    hasMaintenance = true;
			}
			else
			{
				hasMaintenance = false;
			}
			// Picks the key recorded for this exact version, or, when userLatestVersion is newer
			// than this version, the key recorded for userLatestVersion; it may stay null.
			LicenseEntry vk2 = upgradeVersionKeyMap.get(version.version);
			if( vk2==null && userLatestVersion!=null && LicenseEntry.isNewerVersion(userLatestVersion, version.version) )
			    vk2 = upgradeVersionKeyMap.get(userLatestVersion);
            version.applyLicense(hasMaintenance, vk2, lsDir);
            Log.log(" - upgrade key checked - "+version.version+", has-maintenance:"+hasMaintenance);
            JRadioButton button = new JRadioButton(version.version);
            button.setText("Upgrade to "+buildVersionLabel(version));
            button.setOpaque(false);
            bg.add(button);
            // Every listener shares the same LicenseFlags, so the message chosen on selection
            // reflects all keys seen, not just this version's key.
            button.addItemListener(new UpgradeOptionListener(this, version, button, hasMaintenance, ln, bLast));
            panel.add(button, gbc);
            
        }
        return true;
    }
    
    /**
     * Hides the panel as well as every message label.
     */
    void hideAllMessages()
    {
        panel.setVisible(false);
        floatingLicenseMessage.setVisible(false);
        upgradeEntitlementMessage.setVisible(false);
        subscriptionExpiredMessage.setVisible(false);
        noLicenseMessage.setVisible(false);
    }
    
    /**
     * Only radio buttons are disabled; a message label in the panel is left as it is.
     */
    void disableRadioButtons()
    {
        Component cc[] = panel.getComponents();
        int n = cc==null ? 0 : cc.length;
        for( int i = 0; i<n; i++ )
        {
            if( cc[i] instanceof JRadioButton )
            {
                cc[i].setEnabled(false);
            }
        }
    }
}
