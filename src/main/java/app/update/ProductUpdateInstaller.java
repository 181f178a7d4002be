/*
 * Runs a product update as a setup page that lists the modeler, SDE, DBVA, SQL, Logizian and
 * Agilian products as steps, and uses the edition from the update options to force at most one of
 * them selected and mandatory. Each selected step is set up in a fixed order, and then its child
 * targets go through the same method. On close, the shared wizard state runs post-install work,
 * the update record is written and desktop shortcuts are refreshed. When the installed version is
 * older, launchers are renamed and the renamed files are recorded. After all steps finish, the
 * update directory is cleared.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class is the product update installer.
 */
public class ProductUpdateInstaller extends SetupPage {
    /**
     * These are the edition codes compared with edition2 in buildSteps and with the platform code
     * in close: A forces the modeler, B the LogizianProduct and E the AgilianProduct, and D
     * changes nothing here.
     */
    public final static char EDITION_A = 'a';
    public final static char EDITION_B = 'b';
    public final static char EDITION_D = 'd';
    public final static char EDITION_E = 'e';

    /**
     * Assigned from the options before initialize() is called, and read only by buildSteps and
     * getEdition2.
     */
    final private char edition2;
    public ProductUpdateInstaller( UpdateOptions options ) {
        super( options.getTitle(), "icon/ProductUpdate_size48.png", "icon/ProductUpdateIcon.png" );
        char edition = options.getEdition();
        this.edition2 = edition;
        initialize();
    }

    public char getEdition2() {
        return this.edition2;
    }

    @Override
    protected final void buildSteps() {
        IdeIntegrationsProduct ideIntegrations = new IdeIntegrationsProduct();
        SmartDevelopmentEnvironmentDescriptor sdeTheme = new SmartDevelopmentEnvironmentDescriptor();
        DbVisualArchitectDescriptor dbvaTheme = new DbVisualArchitectDescriptor();
        DbvaSqlDescriptor sqlTheme = new DbvaSqlDescriptor();

        LogizianCategory logizianCategory = new LogizianCategory();
        AgilianCategory agilianCategory = new AgilianCategory();

        Product2 product = new ModelerProduct();
        addStep( product, ideIntegrations );
        registerStepPanel( product, new DefaultEditionRowFactory() );
        InstallTarget target = product.getInstallerHandler();
            // initStep walks these children after the modeler itself, whether or not the modeler
            // is selected, so each child is set up according to its own selection.
            target.addChild(new EclipseIntegration(product.getEdition()));
            target.addChild(new VisualStudioIntegration(product.getEdition()));
            target.addChild(new NetBeansIntegration(product.getEdition()));
            target.addChild(new IntelliJIntegration(product.getEdition()));
        // Edition A forces the modeler step selected and mandatory; B and E do the same for
        // Logizian and Agilian further down, so one edition forces at most one product.
        if (edition2 == EDITION_A) {
          product.getInstallerHandler().setSelected(true);
          product.getInstallerHandler().setMandatory(true);
        }

        SdeEclipseIntegration sdeEclipse = new SdeEclipseIntegration();
        addStep( sdeEclipse, sdeTheme );
        registerStepPanel( sdeEclipse, new DefaultEditionRowFactory() );

        SdeNetBeansIntegration sdeNetBeans = new SdeNetBeansIntegration();
        addStep( sdeNetBeans, sdeTheme );
        registerStepPanel( sdeNetBeans, new DefaultEditionRowFactory() );

        SdeIntelliJIntegration sdeIntelliJ = new SdeIntelliJIntegration();
        addStep( sdeIntelliJ, sdeTheme );
        registerStepPanel( sdeIntelliJ, new DefaultEditionRowFactory() );

        SdeVsProduct sdeVs = new SdeVsProduct();
        addStep( sdeVs, sdeTheme );
        registerStepPanel( sdeVs, new DefaultEditionRowFactory() );

        Product2 standaloneProduct = new DbvaStandaloneProduct();
        addStep( standaloneProduct, dbvaTheme );
        registerStepPanel( standaloneProduct, new DefaultEditionRowFactory() );
            // target is reused here for the standalone DBVA product, whose handler receives the
            // three DBVA IDE children.
            target = standaloneProduct.getInstallerHandler();

            target.addChild(new DbvaEclipseIntegration());
            target.addChild(new DbvaNetBeansIntegration());
            target.addChild(new DbvaIntelliJIntegration());

        DbvaEclipseProduct dbvaEclipse = new DbvaEclipseProduct();
        addStep( dbvaEclipse, dbvaTheme );
        registerStepPanel( dbvaEclipse, new DefaultEditionRowFactory() );

        DbvaNetBeansProduct dbvaNetBeans = new DbvaNetBeansProduct();
        addStep( dbvaNetBeans, dbvaTheme );
        registerStepPanel( dbvaNetBeans, new DefaultEditionRowFactory() );

        DbvaIntelliJProduct dbvaIntelliJ = new DbvaIntelliJProduct();
        addStep( dbvaIntelliJ, dbvaTheme );
        registerStepPanel( dbvaIntelliJ, new DefaultEditionRowFactory() );

        DbvaVsInstallation dbvaVs = new DbvaVsInstallation();
        addStep( dbvaVs, dbvaTheme );
        registerStepPanel( dbvaVs, new DefaultEditionRowFactory() );

        DbvaSqlProduct dbvaSql = new DbvaSqlProduct();
        addStep( dbvaSql, sqlTheme );
        registerStepPanel(dbvaSql, new DefaultEditionRowFactory(false));

        Product2 logizian = new LogizianProduct();
        addStep( logizian, logizianCategory );
        registerStepPanel(logizian, new DefaultEditionRowFactory());
            if (edition2 == EDITION_B) {
              logizian.getInstallerHandler().setSelected(true);
              logizian.getInstallerHandler().setMandatory(true);
            }

        Product2 agilian = new AgilianProduct();
        addStep( agilian, agilianCategory );
        registerStepPanel(agilian, new DefaultEditionRowFactory());
          if (edition2 == EDITION_E) {
            agilian.getInstallerHandler().setSelected(true);
            agilian.getInstallerHandler().setMandatory(true);
          }
    }

    @Override
    public void close() {
        // close depends on the shared wizard state: it runs post-install work and syncs the
        // installer jars first, then writes the update record from the state's product info, patch
        // lists and current config path.
        PlatformUpdater updateData = InstallerEnvironment.getInstance().getWizardState();
        updateData.runPostInstall();
        updateData.syncInstallerJars();

        ProductInfo4 updateInfo = updateData.getProductInfo();
        UpdateXml.writeUpdateXml( updateData.getRemotePatches(), updateData.getMissingPatches(),
                updateInfo.getProductCode(), updateInfo.getBuild(), updateInfo.getVersion(),
                updateInfo.getReleaseType(), updateInfo.getReleaseName(), updateInfo.getUpdateVersion(),
                updateInfo.getUpdateFileVersion(), updateData.getCurrentProductConfig().getRelativePath());

        InstallerProperties2.saveUpdateSettings(InstallerProperties2.loadUpdateSettings() );

        UpdateStateStore.cleanupTempFiles();

        // The launcher set and the edition-B check below are chosen by the platform code, not by
        // edition2.
        char edition = InstallerEnvironment.getInstance().getPlatformCode();

        File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();
        DesktopEntry desktopFiles[] = null;
        // Shortcut entries are built only on Windows and Linux; on any other platform desktopFiles
        // stays null, shortcutCnt is 0 and the whole shortcut block is skipped.
        if ( Platform.isWindows() ||Platform.isLinux() ) {
            String suffix = "";
            String suffixes[] = new String[]{ "" };

            if ( Platform.isWindows() ) {
                suffixes = new String[]{ "" };
                suffix = ".exe";
            } else {
                // On Linux each launcher yields four entries, a plain one and three with a share
                // label appended to the id. On Windows it yields one entry whose file name ends in
                // .exe. Example: two launchers with ids give 8 entries on Linux and 2 on Windows.
                suffixes = new String[]{ "", "|all-share", "|local-share", "|user-share" };
            }
            Collection set = new ArrayList();
            LauncherEntry entries[] = InstallerParams.getInstallerType(edition).getLaunchers();
            for (int i = 0; i < entries.length; i++) {
                // Launchers without an id produce no entry.
                if (entries[i].getId() != null) {
                    for (int j = 0; j < suffixes.length; j++) {
                        // The share label is part of the id, as ShortcutEventListener records it.
                        set.add( new DesktopEntry( entries[i].getId() + suffixes[j],
                                entries[i].getName(), entries[i].getFileName() + suffix ) );
                    }
                }
            }
            desktopFiles = new DesktopEntry[set.size()];
            set.toArray( desktopFiles );
        }
        int shortcutCnt = desktopFiles == null ? 0 : desktopFiles.length;

        // After the installed shortcut data is loaded, only entries with a non-null, non-empty
        // shortcut path are kept. Those are updated, and each path is added to the project's data
        // store.
        if ( shortcutCnt > 0 ) {
            InstallationRegistry.loadShortcutInstallation( installDir.getAbsolutePath(), desktopFiles );
            Collection shortcuts = new ArrayList();
            for (int i = 0; i < desktopFiles.length; ++i) {
                Log.info("Shortcut Installed? " + desktopFiles[i].getGroupName() + ", " + desktopFiles[i].getShortcutPath() );
                if ( desktopFiles[i].getShortcutPath() != null && desktopFiles[i].getShortcutPath().length() > 0 ) {
                    shortcuts.add( desktopFiles[i] );
                }
            }
            desktopFiles = new DesktopEntry[shortcuts.size()];
            shortcuts.toArray( desktopFiles );
            shortcutCnt = desktopFiles == null ? 0 : desktopFiles.length;
            if ( shortcutCnt > 0 ) {
                ShortcutManager.updateShortcuts( desktopFiles );
                for (int i = 0; i < shortcutCnt; ++i) {
                    if ( desktopFiles[i].getShortcutPath() != null ) {
                      InstallerEnvironment.getInstance().getProject().getDataStore().add( new File(desktopFiles[i].getShortcutPath()) );
                    }
                }
            }
        }

        // an upgrade is an installed version older than 12.0
        ApplicationInfo applicationInfo = InstallerParams.readApplicationInfo();
      // A missing application info leaves oldVersion null, and upgrade stays false.
      String oldVersion = applicationInfo == null ? null : applicationInfo.applicationVersion;
      boolean upgrade = false;
        try {
            if (oldVersion != null && "12.0" != null) {
                double oldVersionValue = -1;
            double newVersionValue = -1;
            try {
              // A version that does not parse as a double leaves -1, which the check below treats
              // as no upgrade. Example: 11.5 parses and 11.5 < 12.0 gives true; 12.0 or 12.1 gives
              // false; 11.5.1 fails to parse and gives false.
              oldVersionValue = Double.parseDouble(oldVersion);
            } catch (Exception ex) {
              Log.info(ex);
            }
            try {
              newVersionValue = Double.parseDouble("12.0");
            } catch (Exception ex) {
              Log.info(ex);
            }
            if (oldVersionValue != -1 && newVersionValue != -1) {
                      upgrade = oldVersionValue < newVersionValue;
            } else {
              upgrade = false;
                    }
            }
        } catch (Exception e) {
            upgrade = false;
            Log.info(e);
      }
      if (!upgrade && edition == EDITION_B) {
        upgrade = "10.1".equals("12.0")
                  && applicationInfo != null
                  && "Business Process Visual ARCHITECT 10.1".equals(applicationInfo.applicationName);
    }
      if (upgrade) {
          // The returned collection may be null; each element is a RenameEntry whose names resolve
          // against the install directory, and a rename is tried only if its source exists.
          Collection renameLaunchers = InstallerParams.updateParams(edition, "12.0" );
          if (renameLaunchers != null) {
              SetupPage step = InstallerEnvironment.getInstance().getProject();
            for (Iterator itor = renameLaunchers.iterator(); itor.hasNext();) {
              RenameEntry entry = (RenameEntry) itor.next();
              File from = new File(installDir, entry.fromName);
              File to = new File(installDir, entry.toName);
              if (from.exists()) {
                boolean result = InstallerEnvironment.getInstance().renameFile(from, to);
                Log.info("Rename Launcher: " + result + "\n\t" + from + "\n\t" + to);
                // A failed rename is logged but not recorded.
                if (result) {
                    // record the renamed files in the data store
                    moveFilesRecursively(to, 2, step);
                }
              }
            }
          }
      }
    // The base close runs last, after the update record, shortcut and rename work.
    super.close();
  }

    /**
     * Depth-first: every file below to is added to the data store before its directory, and to
     * itself is added last. sep is passed unchanged to addPath, and a plain file has a null
     * listFiles so it is added alone.
     */
    private void moveFilesRecursively(File to, int sep, SetupPage step) {
    File files[] = to.listFiles();
    if (files != null) {
      for (int j = 0; j < files.length; j++) {
        moveFilesRecursively(files[j], sep, step);
    }
  }
    step.getDataStore().addPath(to, sep);
}

    @Override
        protected void initStep(Product2 product) {
        if ( product.getInstallerHandler().isSelected() ) {
          // A selected product with no install path is given the installation directory before any
          // other work, so the later calls see a path.
          if ( product.getInstallerHandler().getInstallPath() == null ) {
            product.getInstallerHandler().setInstallPath( InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath() );
          }
          // The order is fixed: register, pre-setup hook, installed-file config, edition,
          // shortcuts, launcher, then the install hook.
          InstallationRegistry.registerProduct(product);

          product.onPreSetup();

          ProductInstalledFiles.saveFileConfig(product);

          EditionPropertiesManager.saveEdition(product);

          ShortcutManager.onProductInstalled(product);

          LauncherManager.installLauncher(product);

            product.onInstall();
            }
          // Children are walked even when this product is not selected, and each one recurses
          // through initStep, so nested children are reached too.
          Iterator it = product.getInstallerHandler().getChildren();
            if ( it != null ) {
                while ( it.hasNext() ) {
                    Product2 subProduct = (Product2)it.next();
                    initStep( subProduct );
                }
            }
    }

    @Override
        protected void finishStep(Product2 product) {

    }


    @Override
    protected ShutdownHook createShutdownHook() {
        // The process factory instance is obtained before the base shutdown hook is created.
        ProcessFactory.getInstance();

        return super.createShutdownHook();

    }

    // clear the content of update directory.
    @Override
    protected void finishSteps() {

        // The base finish runs first; the update directory is cleared and the clear-update launch
        // started only if both the environment and its wizard state are present.
        super.finishSteps();

        InstallerEnvironment env = InstallerEnvironment.getInstance();
        if ( env != null ) {
            PlatformUpdater ud = env.getWizardState();
            if ( ud != null ) {
                ud.clearUpdateDir();
                ud.launchClearUpdate();
            }
        }
    }

}
