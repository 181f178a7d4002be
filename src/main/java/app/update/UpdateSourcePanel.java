/*
 * Wizard page where the user picks the update source: the official server, or an internal server
 * given as a URL or a local path. On its first display it may prefill the choice from saved data
 * or from the options, and then either advance at once or apply a specified server. Pressing check
 * builds a server list from the selection and applies it to the shared wizard state. The choice is
 * saved, and the wizard advances when a cached update file exists. The package-visible controls
 * are shared with the small listener and task classes that drive these steps.
 */
package app.update;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class UpdateSourcePanel implements Page {
  private final JComponent mainPanel;
  private final JComponent footerPanel;
  private final JRadioButton officialServerButton;
  /**
   * Package-visible so the item listener can tell which radio fired.
   */
  final JRadioButton internalServerButton;
  private final JLabel urlLabel;
  private final JTextField urlField;
  /**
   * Holds the URL label and field; it is visible only while the internal option is selected.
   */
  final JPanel urlPanel;
  /**
   * The check listener relabels and disables it; checkUpdates or ServerSelectionTask restores it
   * afterwards.
   */
  final JButton checkButton;
  private final JButton cancelButton;
  /**
   * Controller used for button bar changes, source configuration and navigation when a check
   * cannot proceed.
   */
  final UpdateController owner;

  public UpdateSourcePanel(@SuppressWarnings("hiding") UpdateController owner) {
    this.owner = owner;

    // Components
    JComponent pageTitle = UiHelper.createTitle("Configure update source");
    pageTitle.setForeground(Color.black);
    pageTitle.setFont(pageTitle.getFont().deriveFont(20.0f));
    JTextArea pageDesc = UiHelper.createTextArea("Please select the update source.");
    pageDesc.setFont(pageDesc.getFont().deriveFont(12.0f));
    pageDesc.setForeground(Color.black);
    JRadioButton serverButton = new JRadioButton("Acme update server");
    serverButton.setFont(serverButton.getFont().deriveFont(14.0f));
    serverButton.setOpaque(false);
    JTextArea serverDesc = UiHelper.createTextArea(
        "Acme team keeps enhancing the software to deliver stable software to our user. We keep releasing well tested hotfix in bi-weekly basis. Each hotfix contains usability enhancements and bug fixes. We strongly recommend you update to the latest hotfix.");
    // A bottom padding of 18 separates the official option's text from the internal option below
    // it.
    serverDesc.setBorder(BorderFactory.createEmptyBorder(0, 0, 18, 0));
    JPanel serverPanel = DialogHelper.createOptionPanel(serverButton, serverDesc);
    JRadioButton internalButton = new JRadioButton("Internal update server");
    internalButton.setFont(internalButton.getFont().deriveFont(14.0f));
    internalButton.setOpaque(false);
    JTextArea internalDesc = UiHelper.createTextArea(
        "Internal update server is a local mirror of Acme update server. You may setup an internal update server if you fulfill one of the following conditions.");
    JLabel bullet1 = new JLabel("1.");
    JTextArea bullet1Text = UiHelper.createTextArea("Your team has multiple copies installed and want to save Internet traffic.");
    JLabel bullet2 = new JLabel("2.");
    JTextArea bullet2Text = UiHelper.createTextArea(
        "There is firewall constraint in your organization, not every computer can connect to the Internet.");
    JPanel bulletPanel = new JPanel();
    bulletPanel.setOpaque(false);
    GridBagLayout bulletLayout = new GridBagLayout();
    bulletPanel.setLayout(bulletLayout);
    // GridBagLayout.setConstraints stores a copy, so this one object can be changed between calls
    // without affecting components already set.
    GridBagConstraints bulletCst = new GridBagConstraints();
    // Bullet
    bulletCst.anchor = GridBagConstraints.NORTHWEST;
    // Bullet numbers keep the default width, so they form the first column, with 20 pixels before
    // their text.
    bulletCst.insets.right = 20;
    bulletLayout.setConstraints(bullet1, bulletCst);
    bulletLayout.setConstraints(bullet2, bulletCst);
    bulletCst.insets.right = 0;
    // Bullet text
    bulletCst.weightx = 1.0;
    bulletCst.fill = GridBagConstraints.HORIZONTAL;
    // REMAINDER makes each text end its row: the description fills a row alone, and each number
    // shares a row with its text.
    bulletCst.gridwidth = GridBagConstraints.REMAINDER;
    bulletLayout.setConstraints(internalDesc, bulletCst);
    bulletLayout.setConstraints(bullet1Text, bulletCst);
    bulletLayout.setConstraints(bullet2Text, bulletCst);
    bulletPanel.add(internalDesc);
    bulletPanel.add(bullet1);
    bulletPanel.add(bullet1Text);
    bulletPanel.add(bullet2);
    bulletPanel.add(bullet2Text);
    JPanel internalPanel = DialogHelper.createOptionPanel(internalButton, bulletPanel);
    JLabel urlTextLabel = new JLabel("URL:");
    JTextField urlInput = new JTextField();
    urlInput.addFocusListener(new RepaintOnFocusListener(this));
    JPanel urlPane = new JPanel();
    urlPane.setOpaque(false);
    GridBagLayout layout = new GridBagLayout();
    urlPane.setLayout(layout);
    GridBagConstraints cst = new GridBagConstraints();
    // URL label and text field
    cst.anchor = GridBagConstraints.WEST;
    layout.setConstraints(urlTextLabel, cst);
    // Only the field stretches; the label keeps its preferred width and a zero inset, while the
    // field is offset 5 pixels from it.
    cst.fill = GridBagConstraints.HORIZONTAL;
    cst.weightx = 1.0;
    cst.insets.left = 5;
    layout.setConstraints(urlInput, cst);
    urlPane.add(urlTextLabel);
    urlPane.add(urlInput);
    JButton updateCheckButton = new JButton("Check Updates");
    JPanel updateCheckPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    updateCheckPane.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
    updateCheckPane.setOpaque(false);
    updateCheckPane.add(updateCheckButton);
    JSeparator hr = new JSeparator();
    JButton cancelBtn = new JButton("Cancel");
    // Main panel
    JPanel pane = new JPanel();
    pane.setBorder(BorderFactory.createEmptyBorder(30, 30, 0, 15));
    pane.setOpaque(false);
    // Footer panel
    JPanel footerPane = new JPanel();
    footerPane.setBorder(BorderFactory.createEmptyBorder(20, 30, 30, 15));
    footerPane.setOpaque(false);
    // Layout manager
    GridBagLayout lm = new GridBagLayout();
    pane.setLayout(lm);
    GridBagConstraints lc = new GridBagConstraints();
    lc.anchor = GridBagConstraints.WEST;
    // Every component in the main panel takes a full row and stretches horizontally.
    lc.gridwidth = GridBagConstraints.REMAINDER;
    lc.weightx = 1.0;
    lc.fill = GridBagConstraints.HORIZONTAL;
    // Add components
    lm.setConstraints(pageTitle, lc);
    // Insets build up across calls: the description gets top 14 and left 28, the server option top
    // 28 and left 14, the internal option top 0 and left 14, the URL row left 34, and the check
    // row top 28, left 34 and right 20.
    lc.insets.top += 14;
    lc.insets.left += 28;
    lm.setConstraints(pageDesc, lc);
    lc.insets.left -= 14;
    lc.insets.top += 14;
    lm.setConstraints(serverPanel, lc);
    lc.insets.top = 0;
    lm.setConstraints(internalPanel, lc);
    lc.insets.left += 20;
    lm.setConstraints(urlPane, lc);
    lc.insets.bottom = 0;
    lc.insets.top = 28;
    lc.insets.right = 20;
    lm.setConstraints(updateCheckPane, lc);
    lc.insets.right = 0;
    pane.add(pageTitle);
    pane.add(pageDesc);
    pane.add(serverPanel);
    pane.add(internalPanel);
    pane.add(urlPane);
    pane.add(updateCheckPane);
    // Layout manager for footer panel
    lm = new GridBagLayout();
    footerPane.setLayout(lm);
    lc = new GridBagConstraints();
    lc.gridwidth = GridBagConstraints.REMAINDER;
    lc.weightx = 1.0;
    lc.fill = GridBagConstraints.HORIZONTAL;
    lm.setConstraints(hr, lc);
    lc.insets.top = 12;
    lc.weightx = 0.0;
    lc.fill = GridBagConstraints.NONE;
    // The cancel button keeps its own size and sits at the bottom right, 12 pixels below the
    // separator.
    lc.anchor = GridBagConstraints.SOUTHEAST;
    lm.setConstraints(cancelBtn, lc);
    footerPane.add(hr);
    footerPane.add(cancelBtn);
    // Keep references to the components
    mainPanel = pane;
    footerPanel = footerPane;
    officialServerButton = serverButton;
    internalServerButton = internalButton;
    urlLabel = urlTextLabel;
    urlField = urlInput;
    urlPanel = urlPane;
    checkButton = updateCheckButton;
    cancelButton = cancelBtn;
    // Grouping the two radios makes them mutually exclusive; clicking a selected radio does not
    // clear it.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(serverButton);
    buttonGroup.add(internalButton);
    // Listeners
    UpdateSourceItemListener selectListener = new UpdateSourceItemListener(this);
    serverButton.addItemListener(selectListener);
    internalButton.addItemListener(selectListener);
    updateCheckButton.addActionListener(new CheckUpdatesListener(this));
    cancelBtn.addActionListener(new ExitButtonListener(this));
  }

  /**
   * Set through setWizard; it must be set before activate or checkUpdates, because both call its
   * navigation methods.
   */
  StepWizard host;

  @Override
  public void setWizard(StepWizard host) {
    this.host = host;
  }

  @Override
  public StepWizard getWizard() {
    return host;
  }

  public String getTitle() {
    return "Configure update";
  }

  /**
   * Finishable once this page has been reached. With no current step, only the first page is
   * finishable; otherwise the current index must be at or past this page. For this page at index
   * 1, a current index of 2 gives true and 0 gives false.
   */
  public boolean isFinishable() {
    int index = getWizard().indexOf(this);
    if (getWizard().getCurrentStep() == null) {
      return index == 0;
    }
    return getWizard().getCurrentIndex() >= index;
  }

  /**
   * Cleared on the first activate, so prefilling and the startup warning run only once for each
   * panel.
   */
  private boolean firstShow = true;

  public void activate() {
    // Defaults to the official option unless the internal one is already chosen, so returning to
    // this page keeps the earlier choice.
    if (!internalServerButton.isSelected()) {
      officialServerButton.setSelected(true);
    }
    urlPanel.setVisible(internalServerButton.isSelected());
    // Re-enables every control that resetProgress disabled.
    officialServerButton.setEnabled(true);
    internalServerButton.setEnabled(true);
    urlLabel.setEnabled(true);
    urlField.setEnabled(true);
    checkButton.setEnabled(true);
    cancelButton.setEnabled(true);
    owner.hideButtons();
    owner.showButtons();
    boolean firstTime = false;
    if (firstShow) {
      firstShow = false;
      firstTime = true;
    }
    if (firstTime) {
      // When the options ask for an internal server, saved server info prefills the URL. The page
      // then schedules its own advance and returns, skipping the warning about running products.
      if (InstallerEnvironment.getInstance().getWizardState().getOptions().isInternalUpdateServer()) {
        try {
          UpdateServerInfo usi = UpdateStateStore.loadServerInfo();
          if (usi != null) {
            // The single-pass loop lets break skip prefilling when the saved info is not for an
            // internal server. A servers URL is preferred over a plain address, and empty values
            // leave the field unchanged.
            do {
              if (!usi.isInternalUpdateServer()) {
                break;
              }
              if (usi.getServersUrl() != null && usi.getServersUrl().length() > 0) {
                internalServerButton.setSelected(true);
                urlField.setText(usi.getServersUrl());
              } else if (usi.getServerAddress() != null && usi.getServerAddress().length() > 0) {
                internalServerButton.setSelected(true);
                urlField.setText(usi.getServerAddress());
              }
            } while (false);
          }
        } catch (Exception ex) {
        }
        // Scheduled even when loading the saved info threw, because that exception is swallowed
        // above.
        host.advanceLater();
        return;
      }
      PlatformUpdater settings = InstallerEnvironment.getInstance().getWizardState();
      // Installed products are read so the upgrade panel can detect the product type; a missing
      // list is passed on as null.
      ItemList productsFound = InstallationRegistry.readInstalledProducts();
      UpgradePanel.detectProductType(productsFound == null ? null : productsFound.toArray());
      // A server given in the options takes priority over the saved settings and the marker file.
      UpdateServer specifiedServer = lookupSpecifiedServer(settings);
      if (specifiedServer != null) {
        // The URL field is filled only for an internal server, and its servers URL is preferred
        // over its address.
        if (settings.getOptions().isInternalUpdateServer()) {
          internalServerButton.setSelected(true);
          if (specifiedServer.getServersUrl() != null && specifiedServer.getServersUrl().length() > 0) {
            urlField.setText(specifiedServer.getServersUrl());
          } else {
            urlField.setText(specifiedServer.getAddress());
          }
        }
        // Apply the specified server later on the event thread
        SwingUtilities.invokeLater(new ServerSelectionTask(this, specifiedServer));
      } else {
        // With no specified server, saved settings marked as specified select the internal option.
        // The field then takes the first non-empty value among the servers URL, the server and the
        // local path.
        UpdateSettings updateSettings = InstallerProperties2.loadUpdateSettings();
        if (updateSettings.isSpecified()) {
          internalServerButton.setSelected(true);
          if (updateSettings.getServersUrl() != null && updateSettings.getServersUrl().length() > 0) {
            urlField.setText(updateSettings.getServersUrl());
          } else if (updateSettings.getServer() != null && updateSettings.getServer().length() > 0) {
            urlField.setText(updateSettings.getServer());
          } else if (updateSettings.getLocalPath() != null && updateSettings.getLocalPath().length() > 0) {
            urlField.setText(updateSettings.getLocalPath());
          }
        } else {
          // With no saved choice, the existence of the marker file alone preselects the internal
          // option with the reserved mirror value.
          try {
            // Preselect lunar.space when its marker file exists
            if (AppFileLocator.locate("vpupdate.lunar.space").exists()) {
              internalServerButton.setSelected(true);
              urlField.setText("lunar.space");
            }
          } catch (Exception ex) {
            Log.log(ex);
          }
        }
        // This modal warning appears only when no server was given in the options.
        JOptionPane.showMessageDialog(SwingUtilities.getRoot(mainPanel),
            "In order to perform updating, please make sure no Acme product is running.",
            InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.WARNING_MESSAGE);
        checkButton.requestFocus();
      }
    }
  }

  /**
   * Disables every control on the page while work runs, and calls the controller's enableButtons
   * and then disableButtons.
   */
  public void resetProgress() {
    officialServerButton.setEnabled(false);
    internalServerButton.setEnabled(false);
    urlLabel.setEnabled(false);
    urlField.setEnabled(false);
    checkButton.setEnabled(false);
    cancelButton.setEnabled(false);
    owner.enableButtons();
    owner.disableButtons();
  }

  public void onBegin() {
  }

  /**
   * Checking is allowed when either radio is selected; with neither selected the button stays
   * disabled.
   */
  final void updateCheckButton() {
    checkButton.setEnabled(officialServerButton.isSelected() || internalServerButton.isSelected());
  }

  public JComponent getPanel() {
    return mainPanel;
  }

  public JComponent getBottomComponent() {
    return footerPanel;
  }

  /**
   * Returns false; this page moves on only through the explicit advance calls made after a check
   * or during activate.
   */
  public boolean isAdvanceable() {
    return false;
  }

  /**
   * Called from CheckUpdatesTask. With no radio selected, it warns, focuses the official option
   * and restores the button. Otherwise it builds a server list, applies and saves it, and restores
   * the button. On success it advances, calling configureSource first when another step is
   * current.
   */
  final void checkUpdates() {
    if (!officialServerButton.isSelected() && !internalServerButton.isSelected()) {
      DialogUtils.showMessage(SwingUtilities.getRoot(getPanel()), "Please select update server", "Warning", JOptionPane.WARNING_MESSAGE);
      officialServerButton.requestFocus();
      checkButton.setText("Check Updates");
      checkButton.setEnabled(true);
      return;
    }
    UpdateServerList lookupResult = createUpdateSource();
    boolean succeeded = applyUpdateSource(lookupResult, true);
    checkButton.setText("Check Updates");
    checkButton.setEnabled(true);
    if (succeeded) {
      if (host.getCurrentStep() == this) {
        host.advance();
      } else {
        owner.configureSource();
        host.advance();
      }
    }
  }

  /**
   * Pushes the lookup result into the wizard state first, whatever the outcome. Returns true for a
   * failed lookup, or when a default server exists and a cached file is present. Returns false
   * after asking the controller to navigate when there is no default server, or when a non-custom
   * server has no cached file. Returns false after an error dialog when a custom source has no
   * cached file. Settings are written only when persist is true.
   */
  final boolean applyUpdateSource(UpdateServerList lookupResult, boolean persist) {
    InstallerEnvironment.getInstance().getWizardState().applyLookupResult(lookupResult);
    if (lookupResult != null && lookupResult.failed) {
      return true;
    }
    if (lookupResult != null && lookupResult.defaultServer != null) {
      UpdateServer defaultServer = lookupResult.defaultServer;
      UpdateSettings settings = new UpdateSettings();
      File cachedFile = InstallerEnvironment.getInstance().getWizardState().getCachedFile();
      // A custom source is saved by its local file path and servers URL, with no server address,
      // and is always marked as specified.
      if (defaultServer.isCustomSource()) {
        settings.setLocalPath(defaultServer.getUrl().getFile());
        settings.setServersUrl(defaultServer.getServersUrl());
        settings.setServer(null);
        settings.setSpecified(true);
      } else {
        // The official choice is saved as not specified. The internal choice is saved as
        // specified, using the reserved mirror value for a mirror and its servers URL otherwise.
        if (officialServerButton.isSelected()) {
          settings.setSpecified(false);
          settings.setServersUrl((String) null);
        } else {
          settings.setSpecified(true);
          if (defaultServer.isMirror()) {
            settings.setServersUrl("lunar.space");
          } else {
            settings.setServersUrl(defaultServer.getServersUrl());
          }
        }
        settings.setServer(defaultServer.getUrl().toExternalForm());
        settings.setLocalPath(null);
        // Without a cached file the controller navigates, receiving the URL field only for the
        // internal option, and nothing is saved.
        if (cachedFile == null || !cachedFile.exists()) {
          owner.navigateWithUrl(getWizard(), true, internalServerButton.isSelected() ? urlField : null);
          return false;
        }
      }
      if (persist) {
        InstallerProperties2.saveUpdateSettings(settings);
      }
      // A custom source reaches this check without the earlier cached-file test, so it ends either
      // here or in an error dialog.
      if (cachedFile != null && cachedFile.exists()) {
        return true;
      } else {
        // An indexOf above 0 means "version=" appears after the first character: "srv?version=2"
        // gives 4 and shows the version hint, while any other address shows the generic error.
        if (defaultServer.getAddress() != null && defaultServer.getAddress().indexOf("version=") > 0) {
          JOptionPane.showMessageDialog(SwingUtilities.getRoot(getPanel()),
              "Selected Server cannot return valid version. The URL should not include \"?version=\".", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
          JOptionPane.showMessageDialog(SwingUtilities.getRoot(getPanel()), "Selected Server is not a Update Server", "Error",
              JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }
    }
    else {
      // When there is no lookup result or no default server, the controller navigates, receiving
      // the URL field only for the internal option.
      owner.navigateWithUrl(getWizard(), true, internalServerButton.isSelected() ? urlField : null);
      return false;
    }
  }

  // Create the UpdateServerList based on user selection
  private UpdateServerList createUpdateSource() {
    // The official option asks for the server list that matches the installed build and version
    // from the product info.
    if (officialServerButton.isSelected()) {
      ProductInfo4 productInfo = UpdateXml.readProductInfo();
      return UpdateClient.fetchServerListFor(productInfo.getBuild(), productInfo.getVersion());
    } else {
      String url = urlField.getText();
      // The reserved mirror value is not resolved as an address; it triggers a product lookup
      // instead.
      if ("lunar.space".equals(url)) {
        try {
          File lunarFile = AppFileLocator.locate("vpupdate.lunar.space");
          // When the marker file is missing, its folder and the file are created along with
          // engineering_mode.txt, so later first activations preselect the mirror. Errors are only
          // logged.
          if (!lunarFile.exists()) {
            if (!lunarFile.getParentFile().exists()) {
              lunarFile.getParentFile().mkdirs();
            }
            lunarFile.createNewFile();
            lunarFile = AppFileLocator.locate("engineering_mode.txt");
            if (!lunarFile.exists()) {
              lunarFile.createNewFile();
            }
          }
        } catch (Exception ex) {
          Log.log(ex);
        }
        ProductInfo4 productInfo = UpdateXml.readProductInfo();
        String productCode = InstallerEnvironment.getInstance().getWizardState().getOptions().getProductVariant();
        // Only ag, lz, bpvawf and vp pass through unchanged; any other variant, including null,
        // becomes vpsuite.
        if ("ag".equals(productCode)) {
          productCode = "ag";
        } else if ("lz".equals(productCode)) {
          productCode = "lz";
        } else if ("bpvawf".equals(productCode)) {
          productCode = "bpvawf";
        } else if ("vp".equals(productCode)) {
          productCode = "vp";
        } else {
          productCode = "vpsuite";
        }
        String productName = productInfo.getBuild();
        // A release type of "f" is passed as true; any other value, including null, gives false.
        return UpdateLookup.lookup(productCode, productInfo.getVersion(), productName, "f".equals(productInfo.getReleaseType()),
            productInfo.getReleaseName());
      }
      // Any other text is resolved as a server URL or a local path.
      return resolveSource(url);
    }
  }

  /**
   * Trims the text first. A value starting with "http", which includes https, is queried as a
   * server. The reply is used when it names a default server or reports failure; otherwise the URL
   * itself becomes a specified server. Any exception on this path yields null.
   */
  static UpdateServerList resolveSource(String url) {
    url = url.trim();
    if (url.startsWith("http")) {
      // Assume it points to a server
      try {
        ProductInfo4 productInfo = UpdateXml.readProductInfo();
        boolean allowCheckVersion = true;
        UpdateServerList serverResult = UpdateClient.fetchServerListFromUrl(url, productInfo.getBuild(), productInfo.getVersion(), allowCheckVersion);
        if (serverResult != null && (serverResult.defaultServer != null || serverResult.failed)) {
          return serverResult;
        }
        // Fallback to use URL as first server.
        return new UpdateServerList(UpdateServer.createSpecified(url, true));
      } catch (Exception ex) {
        Log.log(ex);
        return null;
      }
    } else {
      // Other text is tried first as an existing local file turned into a file URL. A missing
      // file, or an error building the URL, falls back to treating the text as a server address.
      URL localUrl = null;
      try {
        File localFile = new File(url);
        if (localFile.exists()) localUrl = localFile.toURL();
      } catch (Exception ex) {
      }
      if (localUrl != null) {
        boolean preferredServer = true;
        UpdateServer defaultServer = UpdateServer.createSpecified(localUrl, url, preferredServer);
        if (defaultServer != null) {
          return new UpdateServerList(defaultServer);
        } else {
          return null;
        }
      } else {
        try {
          boolean preferredServer = true;
          UpdateServer defaultServer = UpdateServer.createSpecified(url, preferredServer);
          // A null server from the factory, or an exception, gives null, which applyUpdateSource
          // treats as having no default server.
          if (defaultServer == null) {
            return null;
          }
          return new UpdateServerList(defaultServer);
        } catch (Exception ex) {
          Log.log(ex);
          return null;
        }
      }
    }
  }

  /**
   * Builds the server given in the wizard options, or returns null when none is set or building it
   * throws. isCustomServerFile decides whether the custom URL option is read as a URL or as a file
   * path. A non-empty getCustomServerPath value is passed as the name to the full factory;
   * otherwise the plain specified-server factory is used. The preferred flag follows the
   * internal-server option.
   */
  private UpdateServer lookupSpecifiedServer(PlatformUpdater updateSettings) {
    try {
      String customName = updateSettings.getOptions().getCustomServerPath();
      String customUrl = updateSettings.getOptions().isCustomServerFile() ? null : updateSettings.getOptions().getCustomServerUrl();
      String customPath = updateSettings.getOptions().isCustomServerFile() ? updateSettings.getOptions().getCustomServerUrl() : null;
      boolean preferredServer = updateSettings.getOptions().isInternalUpdateServer();
      if (customUrl != null) {
        // A custom server is specified.
        if (customName != null && customName.length() > 0) {
          // new URL throws for a malformed value, which lands in the catch and returns null.
          return UpdateServer.create(customName, preferredServer, false, new URL(customUrl), customUrl, "Specified Server",
              "Specified Server: " + customUrl, false);
        } else {
          return UpdateServer.createSpecified(customUrl, preferredServer);
        }
      } else if (customPath != null) {
        if (customName != null && customName.length() > 0) {
          return UpdateServer.create(customName, preferredServer, false, new File(customPath).toURL(), customPath, "Specified Server",
              "Specified Server: " + customPath, true);
        } else {
          File localPath = new File(customPath);
          return UpdateServer.createSpecified(localPath.toURL(), customPath, preferredServer);
        }
      } else {
        return null;
      }
    } catch (Exception ex) {
      Log.log(ex);
      return null;
    }
  }

  /**
   * Returns the same gray, 160 in each channel, for any component, as a new Color on each call.
   */
  public Color foregroundFor(JComponent component) {
    return new Color(160, 160, 160);
  }

  public void applyForeground(JComponent component) {
    component.setForeground(foregroundFor(component));
  }

  public JComponent decorate(JComponent component) {
    return component;
  }

}
