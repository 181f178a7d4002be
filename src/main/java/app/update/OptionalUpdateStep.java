/*
 * A wizard page that checks an update server, shows the outcome, and lets the user start an
 * update, an upgrade or a download of a newer update program. activate() hides every status widget
 * first, then picks one path: locked options either advance or reopen the variant-transition
 * notice, a forced start downloads or advances, and otherwise buildUpdateStatus() compares local
 * and server product info and the resulting status decides which texts and buttons appear. The
 * separate listener classes call back into this page through its package-visible fields and the
 * static checkEdition and startUninstall helpers. startUpdateDownload() runs the library download
 * on its own thread and passes control to RestartCallback.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class OptionalUpdateStep implements Page {
	private final JComponent mainPanel;
	/**
	 * Read by CheckUpdateListener, whose button press calls configureSource() on it.
	 */
	final UpdateController updateChecker;
	/**
	 * Holds the upgrade choices; its panel sits in this page's layout and shares the update
	 * option's button group.
	 */
	final UpgradePanel taskRunner = new UpgradePanel();

	private final JComponent downloadingText;
	final ProgressPanel progressPanel;
	private final JTextArea upToDateText;
	private final String title;
	private final String buildName;
	private final String hotfixMessage;
	private final JTextArea infoText;
	final JRadioButton updateOption;
	private final JComponent releaseNoteLink;
	/**
	 * Flagged IDE entries that must be uninstalled before updating. activate() sets this to null
	 * on every visit and fills it only when an update is available and the list is non-empty;
	 * PerformUpdateListener reads it to choose between advancing and uninstalling.
	 */
	ProductEntry2[] ideIntegrations;
	private final JComponent ideWarningPanel;
	final JCheckBox uninstallCheckBox;
	private final HyperlinkLabel warningLink;
	/**
	 * Starts empty; uninstallIdeIntegrations adds a progress panel to it when the uninstall
	 * begins.
	 */
	final JPanel actionPanel;
	private final JTextArea contactText;
	final JButton performUpdateButton;
	private final JButton finishButton;
	final JButton configureButton;

	/**
	 * Set through setWizard; activate() and the listeners call it directly, so setWizard must run
	 * before the page is activated.
	 */
	StepWizard listener;

	/**
	 * Status codes carried in UpdateCheckResult.status. buildUpdateStatus returns exactly one of
	 * them; activate() handles UPDATER_OUTDATED, UPDATE_AVAILABLE and OUT_OF_SUPPORT specially,
	 * and every other code ends in the plain status-message path.
	 */
	private static final int UNSUPPORTED_VERSION = 1;
	private static final int SERVER_FILES_MISSING = 2;
	private static final int UP_TO_DATE = 3;
	private static final int CANCELED = 4;
	private static final int UPDATER_OUTDATED = 5;
	private static final int UPDATE_AVAILABLE = 6;
	private static final int PRODUCT_MISMATCH = 7;
	private static final int OUT_OF_SUPPORT = 8;

	public OptionalUpdateStep(UpdateController updateChecker) {
		// Fills in the hotfix title, build name and update message.
		this(updateChecker, "Check updates", "hotfix", "There is update available. We strongly recommend you update to the latest hotfix.");
	}

	/**
	 * Builds every widget once and lays it out in a single GridBagLayout column. activate() later
	 * only changes visibility, enabled state and text, so the add order below is the on-screen
	 * order.
	 */
	public OptionalUpdateStep(UpdateController updateChecker, String title, String buildName, String hotfixMessage) {
		this.updateChecker = updateChecker;
		this.title = title;
		this.buildName = buildName;
		this.hotfixMessage = hotfixMessage;

		JComponent titleLabel = UiHelper.createLinkLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(20.0F));

		JTextArea upToDate = UiHelper.createTextArea("You are running the latest " + this.buildName + " build. No need to update.");
		JTextArea downloadingLabel = UiHelper.createTextArea("Downloading the new update program.\nIt will be restarted automatically. Please wait... ");
		ProgressPanel progress = new ProgressPanel();
		progress.setOpaqueAll(false);
		JTextArea infoLabel = UiHelper.createTextArea();

		JRadioButton updateRadio = new JRadioButton();
		updateRadio.setOpaque(false);

		String releaseNoteText = "View latest " + this.buildName + " release note";
		String releaseNoteUrl = "http://www.vendor.example/news/latestchangelog.jsp";
		HyperlinkLabel releaseLink = UiHelper.createLinkLabel(releaseNoteText);
		releaseLink.setLinkListener(new LinkClickHandler(), true);
		releaseLink.setLinks(new Link[] { new Link(releaseNoteUrl, releaseNoteText) });

		JCheckBox uninstallBox = new JCheckBox("Uninstall Non-supported IDE Integration");
		uninstallBox.setOpaque(false);
		uninstallBox.setForeground(Color.red);
		HyperlinkLabel warningHyperlink = UiHelper.createLinkLabel("");
		// The checkbox and warning link share one panel; its refresh callback resizes the wizard's
		// spacer.
		DialogHelper dialogHelper = DialogHelper.create(uninstallBox, warningHyperlink, 3);
		JPanel warningPanel = dialogHelper.getPanel();
		dialogHelper.setCallback(new UpdateRefreshListener(this));

		JPanel spacerPanel = new JPanel(new BorderLayout());
		spacerPanel.setOpaque(false);
		JTextArea contactLabel = UiHelper.createTextArea();

		JButton performButton = new JButton("Perform update");
		JButton finishBtn = new JButton("Finish");
		JButton configureBtn = new JButton("Configure update source");

		JPanel container = new JPanel();
		container.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
		container.setOpaque(false);
		GridBagLayout gridLayout = new GridBagLayout();
		container.setLayout(gridLayout);

		// One constraints object is mutated step by step. setConstraints stores a copy on each
		// call, so every component keeps the values in force when it was registered.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		gridLayout.setConstraints(titleLabel, constraints);

		// From here the body rows are indented 28 pixels (insets.left starts at 0) and sit 14
		// pixels below the row above.
		constraints.insets.top = 14;
		constraints.insets.left += 28;
		gridLayout.setConstraints(upToDate, constraints);
		gridLayout.setConstraints(downloadingLabel, constraints);
		gridLayout.setConstraints(progress.getPanel(), constraints);
		gridLayout.setConstraints(infoLabel, constraints);
		gridLayout.setConstraints(contactLabel, constraints);
		gridLayout.setConstraints(releaseLink, constraints);
		gridLayout.setConstraints(warningPanel, constraints);
		gridLayout.setConstraints(spacerPanel, constraints);
		gridLayout.setConstraints(this.taskRunner.panel, constraints);

		constraints.fill = GridBagConstraints.NONE;
		// The radio button keeps its natural width instead of stretching across the row.
		gridLayout.setConstraints(updateRadio, constraints);

		// The three buttons share the last row. weighty 1.0 gives that row all leftover height,
		// and the south anchors pin the buttons to its bottom edge.
		constraints.gridwidth = 1;
		constraints.weighty = 1.0D;
		constraints.anchor = GridBagConstraints.SOUTHEAST;
		gridLayout.setConstraints(performButton, constraints);
		gridLayout.setConstraints(finishBtn, constraints);

		// The configure button takes no spare width and drops the 28-pixel indent, so it sits at
		// the bottom left while the other two fill to the right.
		constraints.weightx = 0.0D;
		constraints.anchor = GridBagConstraints.SOUTHWEST;
		constraints.insets.left = 0;
		gridLayout.setConstraints(configureBtn, constraints);

		// Every body row ends with REMAINDER, so this add order fixes the vertical order of rows.
		container.add(titleLabel);
		container.add(upToDate);
		container.add(infoLabel);
		container.add(updateRadio);
		container.add(releaseLink);
		container.add(warningPanel);
		container.add(spacerPanel);
		container.add(contactLabel);
		container.add(this.taskRunner.panel);
		container.add(downloadingLabel);
		container.add(progress.getPanel());

		container.add(configureBtn);
		container.add(performButton);
		container.add(finishBtn);

		mainPanel = container;
		upToDateText = upToDate;
		downloadingText = downloadingLabel;
		progressPanel = progress;
		infoText = infoLabel;
		this.updateOption = updateRadio;
		releaseNoteLink = releaseLink;
		ideWarningPanel = warningPanel;
		this.uninstallCheckBox = uninstallBox;
		warningLink = warningHyperlink;
		actionPanel = spacerPanel;
		contactText = contactLabel;
		performUpdateButton = performButton;
		finishButton = finishBtn;
		this.configureButton = configureBtn;

		configureBtn.addActionListener(new CheckUpdateListener(this));
		performButton.addActionListener(new PerformUpdateListener(this));
		finishBtn.addActionListener(new FinishListener(this));

		// One ServerModeToggleListener watches both the update radio button and the upgrade
		// panel's selection.
		ServerModeToggleListener serverModeToggle = new ServerModeToggleListener(this, this.updateOption);
		this.updateOption.addItemListener(serverModeToggle);
		this.taskRunner.setSelectionListener(serverModeToggle);

		// The same ButtonGroup, already holding the update option, is handed to the upgrade panel.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(this.updateOption);
		this.taskRunner.setButtonGroup(buttonGroup);
	}

	public void setWizard(StepWizard listener) {
		this.listener = listener;
	}

	public StepWizard getWizard() {
		return listener;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * True once the wizard has reached this step. With no current step it is true only when this
	 * is the first step (index 0); otherwise it needs current index >= this index. For example,
	 * this page at index 2 with current index 3 gives true, and current index 1 gives false.
	 */
	public boolean isFinishable() {
		int index = getWizard().indexOf(this);

		if (getWizard().getCurrentStep() == null) {
			return index == 0;
		}
		return getWizard().getCurrentIndex() >= index;
	}

	/**
	 * Runs on each visit. Hiding every optional widget and re-enabling both buttons first means
	 * nothing from a previous visit survives; one branch below then decides what becomes visible.
	 */
	public void activate() {
		configureButton.setEnabled(true);
		performUpdateButton.setEnabled(true);

		finishButton.setVisible(false);
		configureButton.setVisible(true);
		upToDateText.setVisible(false);
		downloadingText.setVisible(false);
		progressPanel.getPanel().setVisible(false);
		infoText.setVisible(false);
		updateOption.setVisible(false);
		releaseNoteLink.setVisible(false);
		ideIntegrations = null;
		ideWarningPanel.setVisible(false);
		actionPanel.setVisible(false);
		contactText.setVisible(false);
		performUpdateButton.setVisible(false);
		taskRunner.hideAllMessages();

		InstallerEnvironment env = InstallerEnvironment.getInstance();
		PlatformUpdater updater = env.getWizardState();
		UpdateOptions options = updater.getOptions();
		// With locked options both buttons are disabled. If a variant is detected and the user
		// declines the notice from hasSupportedEdition, only the perform button returns, enabled,
		// so PerformUpdateListener can show the notice again; in every other case advanceLater()
		// moves on.
		if (options.isLocked()) {
			configureButton.setEnabled(false);
			performUpdateButton.setEnabled(false);
			VariantSetting variantSetting = detectProduct();
			if (variantSetting.enabled) {
				if (!hasSupportedEdition(variantSetting)) {
					performUpdateButton.setVisible(true);
					performUpdateButton.setEnabled(true);
					return;
				}
			}

			listener.advanceLater();
			return;
		}

		// A forced start skips the server comparison: a matching version downloads the update
		// program at once, and anything else advances.
		if (updater.isForceInit()) {
			if (updater.isVersionMatch())
				startUpdateDownload();
			else
				listener.advanceLater();
			return;
		}

		// May block on a confirmation dialog (the CANCELED path) before returning.
		UpdateCheckResult result = buildUpdateStatus();

		// A newer update program on the server overrides every other outcome; the download view
		// replaces the rest of the page.
		if (result.status == UPDATER_OUTDATED) {
			startUpdateDownload();
			return;
		}

		boolean updateAvailable = false;
		boolean outOfSupport = false;
		boolean contactRequired = false;

		if (result.status == UPDATE_AVAILABLE)
			updateAvailable = true;
		else if (result.status == OUT_OF_SUPPORT) {
			outOfSupport = true;
		}

		// Hook that returns true here; a false value skips the upgrade check below.
		boolean isInstallable = isInstallable();

		// result.older is true only for UPDATE_AVAILABLE when the server offers a higher suite
		// version, so in that case the upgrade check is skipped and contactRequired stays false.
		if ((isInstallable) && (!result.older)) {
			contactRequired = taskRunner.checkForUpgrades();
		}

		if (updateAvailable) {
			infoText.setText(hotfixMessage);
			updateOption.setText("Update to build: " + result.build);
			infoText.setVisible(true);
			updateOption.setVisible(true);
			releaseNoteLink.setVisible(true);
			// Flagged IDE integrations block the update until they are uninstalled. With none,
			// ideIntegrations stays null and Perform update simply advances.
			ProductEntry2[] ides = InstallerEnvironment.getInstance().getProject().getFlaggedItems();
			if ((ides != null) && (ides.length > 0)) {
				ideIntegrations = ides;
				String productName = InstallerEnvironment.getInstance().getWizardState()
						.getOptions().getProductName();

				boolean multipleIdes = ides.length > 1;

				// One flagged IDE of the type tested here, running on Mac, gets a short fixed text
				// and a details link instead of the general message.
				boolean eclipseOnMac = (!multipleIdes) && (Platform.isMac())
						&& ((ides[0].info.getIde() instanceof EclipseProduct));


				StringBuffer message = new StringBuffer();
				Link moreDetailsLink = null;


				if (eclipseOnMac) {
					String moreDetailsText = "(more details)";
					String moreDetailsUrl = "http://www.vendor.example/support/articles/eclipse-in-mac.jsp";
					message.append("Eclipse integration is no longer supported in Mac OS X. In order to update Studio Suite, you must uninstall the integration with Eclipse first. " + moreDetailsText);


					moreDetailsLink = new Link(moreDetailsUrl, moreDetailsText);
				}
				else {
					// The general message names the single IDE, or speaks of IDEs in plural when
					// there are several, then lists one line per flagged IDE.
					if (multipleIdes) {
						message.append("Non supported IDEs found. ");
					} else {
						message.append("Your ");
						message.append(ides[0].info.getFullName());
						message.append(" is out of mainstream support. ");
					}
					message.append("In order to update " + productName + ", you must uninstall the integration with ");
					message.append(multipleIdes ? "the incompatible IDEs" : ides[0].info.getFullName());
					message.append(" first. ");
					message.append("You may, however, re-install the integration with a supported version of ");
					message.append(multipleIdes ? "IDEs" : ides[0].info.getFullName());
					message.append(" or upgrade your ");
					message.append(multipleIdes ? "IDEs" : ides[0].info.getFullName());
					message.append(" before updating " + productName + ".");
					message.append("\n");
					message.append("\n");
					message.append("Here are the versions of IDEs supported:");
					// Each entry adds its supported-version description; a Mac entry of the tested
					// type adds a fixed line and its own link, and with several such entries the
					// last link built is the one attached.
					for (ProductEntry2 ide : ides) {
						message.append("\n");
						ProductInfo5 info = ide.info;

						if ((info.getIde() instanceof EclipseProduct) && (Platform.isMac())) {
							String moreDetailsText = "(more details)";
							String moreDetailsUrl = "http://www.vendor.example/support/articles/eclipse-in-mac.jsp";
							message.append(
									"Eclipse - Eclipse integration is not supported in Mac OS X. " + moreDetailsText);


							moreDetailsLink = new Link(moreDetailsUrl, moreDetailsText);
						}
						else {
							message.append(info.getIde().getDescription());
						}
					}
				}

				warningLink.setText(message.toString());
				// The link list is set only when a details link was built.
				if (moreDetailsLink != null) {
					warningLink.setLinkListener(new LinkClickHandler(), true);
					warningLink.setLinks(new Link[] { moreDetailsLink });
				}

				// The checkbox starts cleared on every visit, so the user must tick it again
				// before an uninstall can run.
				uninstallCheckBox.setSelected(false);

				ideWarningPanel.setVisible(true);
			}

		} else if (outOfSupport) {
			// Same wording as the OUT_OF_SUPPORT message from buildUpdateStatus, shown in
			// infoText, so the up-to-date text below is not used for it.
			PlatformUpdater updater2 = InstallerEnvironment.getInstance().getWizardState();
			infoText.setText(new StringBuilder()
			.append("The version ")
			.append(updater2.getUnsupportedVersion())
			.append(" of ")
			.append(updater2.getOptions().getProductName()).append(
					" is already out of mainstream support which means there are no more updates available. ")
			.append(
					"If your maintenance period is still active, we recommend you upgrade to the latest version as soon as possible.")
			.toString());
			infoText.setVisible(true);
		}

		if (contactRequired) {
			contactText.setText("A new version is available. We recommend you upgrade to it. Please contact the license holder/provider about the upgrade.");

			contactText.setVisible(true);
		}

		// With nothing to act on, the status message shows (up to date, product mismatch,
		// unsupported version, missing files or canceled), except out of support, whose text is
		// already in infoText. Finish appears only for up to date or out of support, so the other
		// results leave just the configure button.
		if ((!updateAvailable) && (!contactRequired)) {
			if (!outOfSupport) {
				upToDateText.setText(result.message);
				upToDateText.setVisible(true);
			}
			if ((result.status == UP_TO_DATE) || (result.status == OUT_OF_SUPPORT)) {
				finishButton.setVisible(true);
			}

		}
		else {
			// An available update decides the label; a contact-only result reads Perform upgrade.
			if (updateAvailable) {
				performUpdateButton.setText("Perform update");
			} else {
				performUpdateButton.setText("Perform upgrade");
			}

			performUpdateButton.setVisible(true);
			performUpdateButton.requestFocus();
		}
	}

	/**
	 * Disables both action buttons and the upgrade panel's radio buttons; no progress display is
	 * touched.
	 */
	public void resetProgress() {
		configureButton.setEnabled(false);
		performUpdateButton.setEnabled(false);
		taskRunner.disableRadioButtons();
	}

	public void onBegin() {
	}

	public JComponent getPanel() {
		return mainPanel;
	}

	public JComponent getBottomComponent() {
		return null;
	}

	public boolean isAdvanceable() {
		return true;
	}

	/**
	 * Subclasses can return false to skip the upgrade check in activate().
	 */
	protected boolean isInstallable() {
		return true;
	}

	/**
	 * Switches to the downloading view and hides or disables every choice, so nothing else can be
	 * started while the download runs. It then records the current server in the options and
	 * fetches the update program's library jar into a temp file.
	 */
	final void startUpdateDownload() {
		downloadingText.setVisible(true);
		progressPanel.getPanel().setVisible(true);
		configureButton.setVisible(false);
		infoText.setVisible(false);
		updateOption.setVisible(false);
		releaseNoteLink.setVisible(false);
		ideWarningPanel.setVisible(false);
		actionPanel.setVisible(false);
		performUpdateButton.setVisible(false);
		updateOption.setEnabled(false);
		taskRunner.disableRadioButtons();
		PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();
		UpdateServer server = updater.getServer();
		UpdateOptions options = updater.getOptions();
		// The options carry the chosen server into RestartCallback, which receives them below.
		options.setServer(server);
		try {
			// the update program's own libraries are fetched first; the callback restarts it
			File file = File.createTempFile("platformupdatelib", ".jar");
			DownloadRequest request = new DownloadRequest("Libraries", UpdateXml.getInstallerJarUrl(server), file);
			MirrorDownloadTask task = new MirrorDownloadTask(new DownloadRequest[] { request }, new RestartCallback(this, options, updater, request, file));
			// The download runs off the event thread; RestartCallback gets the request and target
			// file to carry on once it finishes.
			new Thread(task).start();
		}
		catch (Exception e) {
			Log.error(e);
		}
	}

	/**
	 * Checks run in a fixed order and the first match returns: out of support, product code
	 * mismatch, local version ahead of the server, missing server fields, already up to date,
	 * declined format warning, outdated update program, and otherwise update available.
	 */
	private UpdateCheckResult buildUpdateStatus() {
		PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();
		UpdateServer server = updater.getServer();
		if (updater.isOutOfSupport()) {
			return new UpdateCheckResult(
					OUT_OF_SUPPORT,
					false,
					new StringBuilder()
					.append("The version ")
					.append(updater.getUnsupportedVersion())
					.append(" of ")
					.append(updater.getOptions().getProductName())
					.append(" is already out of mainstream support which means there are no more updates available. ")
					.append("If your maintenance period is still active, we recommend you upgrade to the latest version as soon as possible.")
					.toString(), null);
		}

		ProductInfo4 currentInfo = UpdateXml.readProductInfo();
		String currentPlatform = currentInfo.getUpdateVersion();
		String currentVersion = currentInfo.getVersion();
		String currentName = currentInfo.getBuild();
		String currentCode = currentInfo.getProductCode();

		// Server info comes from the file the updater cached and is stored back into the wizard
		// state before any check uses it.
		ProductInfo4 serverInfo = UpdateXml.readProductInfo(updater.getCachedFile());
		updater.setProductInfo(serverInfo);
		String serverPlatform = serverInfo.getUpdateVersion();
		String serverVersion = serverInfo.getVersion();
		String serverName = serverInfo.getBuild();
		String serverCode = serverInfo.getProductCode();

		Log.info(new StringBuilder()
				.append("Version --- ").append(server.getAddress()).append(" \n")
				.append("program: \n")
				.append("\t").append("20150119").append("\n")
				.append("\t").append(serverPlatform).append("\n")
				.append("product: \n")
				.append("\t").append(currentCode).append("\n")
				.append("\t").append(serverCode).append("\n")
				.append("build: \n")
				.append("\t").append(currentName).append("\n")
				.append("\t").append(serverName).append("\n")
				.append("suite version: \n")
				.append("\t").append(currentVersion).append("\n")
				.append("\t").append(serverVersion).toString());

		// A differing product code is accepted only when the server's code is "vp". When the
		// server code is null, the message ends with a period instead of naming it.
		if ((!currentCode.equals(serverCode)) && (!"vp".equals(serverCode))) {
			return new UpdateCheckResult(
					PRODUCT_MISMATCH,
					false,
					new StringBuilder()
					.append("The selected server \"")
					.append(updater.getServer().getAddress())
					.append("\"")
					.append(" (")
					.append(updater.getServer().getAddress())
					.append(")")
					.append(" does not support the current product ")
					.append("\"").append(currentCode).append("\"")
					.append(serverCode != null ? new StringBuilder()
							.append(", it supports product \"").append(serverCode).append("\" only.").toString() : ".").append("\n\nPlease select another server.").toString(), serverName);
		}

		// A positive comparison of the current version against the server version rejects this
		// server.
		if (UpdateXml.compareVersionNumbers(currentVersion, serverVersion) > 0) {
			return new UpdateCheckResult(
					UNSUPPORTED_VERSION,
					false,
					new StringBuilder()
					.append("The selected server \"")
					.append(updater.getServer().getAddress())
					.append("\"")
					.append(" (")
					.append(updater.getServer().getAddress())
					.append(")")
					.append(" does not support the current version ")
					.append("\"").append(currentVersion).append("\"")
					.append(serverVersion != null ? new StringBuilder()
							.append(", it supports version \"").append(serverVersion).append("\" only.").toString() : ".").append("\n\nPlease select another server.").toString(), serverName);
		}

		// The remaining checks need all three server fields, so a missing one is reported as
		// missing update files.
		if ((serverPlatform == null) || (serverName == null) || (serverVersion == null)) {
			return new UpdateCheckResult(SERVER_FILES_MISSING, false, "Cannot find out the update files from the server \"" + updater.getServer().getAddress() + "\"", serverName);
		}

		// A non-negative comparison over version and build means the installed build is at least
		// as new as the server's, e.g. equal version and equal build gives 0 and so UP_TO_DATE.
		if (UpdateXml.compareProductVersions(currentVersion, currentName, serverVersion, serverName) >= 0) {
			return new UpdateCheckResult(UP_TO_DATE, false, "You are running the latest " + buildName + " build. No need to update.", serverName);
		}

		// The warning appears only when the local update stamp sorts before the fixed literal in a
		// plain String comparison. Any answer but OK (option index 0), including closing the
		// dialog, cancels.
		if (("20070503".compareTo(currentPlatform) > 0)
				&& (JOptionPane.showOptionDialog(getPanel(),
						"<html><body>Project file saved from the upgraded version will not be able to be opened by any earlier versions. <br>Do you want to proceed with the upgrade?</body></html>",
						InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null,
						new Object[] { "OK", "Cancel" }, "Cancel") != 0)) {
			return new UpdateCheckResult(CANCELED, false, "Update process is canceled.", serverName);
		}

		// A server stamp newer than this program's own stamp means the update program must be
		// replaced first; no message is needed because activate() starts the download.
		if (UpdateXml.compareNullable("20150119", serverPlatform) < 0) {
			return new UpdateCheckResult(UPDATER_OUTDATED, false, null, serverName);
		}

		// older marks a higher suite version on the server, not just a newer build of the same
		// version.
		boolean olderVersion = UpdateXml.compareVersionNumbers(currentVersion, serverVersion) < 0;
		return new UpdateCheckResult(UPDATE_AVAILABLE, olderVersion, null, serverName);
	}

	/**
	 * Maps the installed application name by prefix to one of three server variants. A missing
	 * info, a null name or no matching prefix yields a disabled setting with a null variant, so
	 * callers check enabled before using the variant.
	 */
	final VariantSetting detectProduct() {
		ApplicationInfo info = InstallerParams.readApplicationInfo();
		if ((info != null) && (info.applicationName != null)) {
			if (info.applicationName.startsWith("Visual Paradigm for UML")) {
				return new VariantSetting(true, ServerVariant.vpuml);
			}
			if (info.applicationName.startsWith("Agilian")) {
				return new VariantSetting(true, ServerVariant.ag);
			}
			if ((info.applicationName.startsWith("Logizian")) || (info.applicationName.startsWith("Business Process Visual ARCHITECT"))) {
				return new VariantSetting(true, ServerVariant.lz);
			}
		}

		return new VariantSetting(false, null);
	}

	/**
	 * Shows the transition notice for the variant and returns true only when the user confirms
	 * with OK; the edition found here only shapes the notice's text.
	 */
	private boolean hasSupportedEdition(VariantSetting variantSetting) {
		String edition = null;
		// Only the first enabled and licensed step is examined, since the loop breaks after it. If
		// none qualifies, edition stays null.
		Iterator products = Arrays.asList(InstallerEnvironment.getInstance().getProject().getSteps()).iterator();
		// the first enabled product with a valid license decides the edition
		while (products.hasNext()) {
			Product2 product = (Product2) products.next();
			if (!product.getInstallerHandler().isEnabled() || !product.getInstallerHandler().isLicensed()) {
				continue;
			}
			EditionFile editionFile = EditionPropertiesManager.loadEditionProperties(product);
			// The variant's own edition property wins; when the properties are missing or lack
			// that key, the installer handler's edition is used.
			if (editionFile.properties != null)
				switch (variantSetting.variant) {
				case vpuml:
					edition = editionFile.properties.getProperty("VP-UMLedition");
					break;
				case ag:
					edition = editionFile.properties.getProperty("Agilianedition");
					break;
				case lz:
					edition = editionFile.properties.getProperty("Logizianedition");
				}
			if (edition == null)
				edition = product.getInstallerHandler().getEdition();
			break;
		}
		String suiteName;
		// Lists the three product lines with the detected one first; the default arm covers the
		// third variant.
		switch (variantSetting.variant) {
		case vpuml:
			suiteName = "VP-UML, Logizian and Agilian";
			break;
		case ag:
			suiteName = "Agilian, VP-UML and Logizian";
			break;
		default:
			suiteName = "Logizian, VP-UML and Agilian";
		}

		Edition resultEdition;
		// Edition strings map to enum values per variant. An unknown or null string gives null,
		// and the notice then has no variant-specific paragraph.
		switch (variantSetting.variant) {
		case vpuml:
			if ("Modeler".equals(edition))
				resultEdition = Edition.modeler;
			else if ("Standard".equals(edition))
				resultEdition = Edition.standard;
			else if ("Professional".equals(edition))
				resultEdition = Edition.professional;
			else if ("Enterprise".equals(edition))
				resultEdition = Edition.enterprise;
			else {
				resultEdition = null;
			}
			break;
		case lz:
			if ("Modeler".equals(edition))
				resultEdition = Edition.modeler;
			else if ("Analyst".equals(edition))
				resultEdition = Edition.analyst;
			else if ("Simulacian".equals(edition))
				resultEdition = Edition.simulacian;
			else {
				resultEdition = null;
			}
			break;
		default:
			if ("Standard".equals(edition))
				resultEdition = Edition.standard;
			else if ("Enterprise".equals(edition))
				resultEdition = Edition.enterprise;
			else {
				resultEdition = null;
			}
		}

		StringBuffer detailText = new StringBuffer();
		if (resultEdition != null) {
			String featureText;
			switch (variantSetting.variant) {
			case vpuml:
				// Every edition of this variant gets the opening paragraph, but the edition
				// sentence is added only for modeler, standard and professional; enterprise ends
				// after the paragraph.
				switch (resultEdition) {
				case modeler:
				case standard:
					featureText = "business modeling, use case and agile approach";
					break;
				case professional:
					featureText = "business modeling, use case, user story, agile approach and wireframing";
					break;
				default:
					featureText = "business modeling, use case, user story, agile approach and enterprise architecture";
				}

				detailText.append(new StringBuilder()
				.append("Several years ago, we began to see convergence in the various modeling and analysis approaches, such as, ")
				.append(featureText)
				.append(". ")
				.append("To address this trend, we amalgamate the three original product series which originally aimed ")
				.append("for different modeling capabilities into one single product named Studio Suite. ").toString());

				switch (resultEdition) {
				case modeler:
				case standard:
				case professional:
					String editionName;
					switch (resultEdition) {
					case modeler:
						editionName = "Modeler Edition";
						break;
					case standard:
						editionName = "Standard Edition";
						break;
					default:
						editionName = "Professional Edition";
					}

					detailText.append("As a user of VP-UML, from now on you can perform both UML modeling and business process modeling within Studio Suite " + editionName + ", the new product.");
				}

				break;
			case ag:
				// Both recognised editions get the same paragraph with edition-specific features
				// and edition name.
				switch (resultEdition) {
				case standard:
					featureText = "business process modeling, UML modeling, code and database engineering";
					break;
				default:
					featureText = "enterprise architecture, business process modeling, UML modeling, code and database engineering";
				}

				String editionName;
				switch (resultEdition) {
				case standard:
					editionName = "Standard Edition";
					break;
				default:
					editionName = "Enterprise Edition";
				}

				switch (resultEdition) {
				case standard:
				case enterprise:
					detailText.append("Several years ago, we began to see convergence in the various modeling and analysis approaches, such as, business modeling, use case and agile approach. To address this trend, we amalgamate the three original product series which originally aimed for different modeling capabilities into one single product named Studio Suite. As a user of Agilian " + editionName + ", from now on you can perform " +

							featureText + " within Studio Suite " + editionName + ".");

				}

				break;
			case lz:
				// Modeler keeps its edition name, analyst maps to the standard edition name, and
				// simulacian gets a separate enterprise text.
				switch (resultEdition) {
				case modeler:
				case analyst: {
					String lineEditionName;
					switch (resultEdition) {
					case modeler:
						lineEditionName = "Modeler Edition";
						break;
					default:
						lineEditionName = "Standard Edition";
					}

					detailText.append("Studio Suite 12.0, the new product has integrated business process modeling and UML modeling into a single software design product. As a user of Logizian, from now on you can perform both business process modeling and UML modeling within Studio Suite " + lineEditionName + ".");

					break;
				}
				case simulacian:
					detailText.append("Studio Suite 12.0, the new product has replaced Logizian, VP-UML and Agilian by integrating business process modeling, enterprise architecture and UML modeling and into a single software design product. As a user of Logizian, from now on you can perform both business process modeling, UML modeling and enterprise architecture within Studio Suite Enterprise Edition.");
				}

			}

		}

		StringBuffer message = new StringBuffer();
		message.append(new StringBuilder()
		.append("Dear our valued customer,\n\nWe are glad to announce that with version 12.0, our product portfolio is realigned. Our three modeling products, ")
		.append(suiteName)
		.append(" are replaced with a brand new product, called Studio Suite. \n")
		.append("\n")
		.toString());

		// The variant paragraph goes in only when one was built; the greeting and closing appear
		// in every case.
		if (detailText.length() > 0) {
			message.append(detailText.toString());
			message.append("\n\n");
		}

		message.append("Please also note the following points:\n- The features you enjoy today will remain available in Studio Suite 12.0.\n- Project file will remain valid.\n\nFor more details about the realignment of product portfolio, click here.\n\nYours sincerely,\nStudio Suite");


		String messageText = message.toString();
		HyperlinkLabel messageLabel = UiHelper.createLinkLabel(messageText);
		messageLabel.setLinkListener(new LinkClickHandler(), true);
		// Only the word "here" in the closing becomes a link.
		messageLabel.setLinks(new Link[] { new Link("http://www.vendor.example/aboutus/newsreleases/product-amalgamation-2014.jsp", "here") });

		UiHelper.fitSize(messageText, messageLabel, 760, new Dimension(760, 240));

		// Any exception while matching the label background to the look-and-feel is ignored, so
		// the dialog still opens.
		try {
			messageLabel.setBackground(UIManager.getColor("Label.background"));
		}
		catch (Exception e) {
		}

		// Any choice but OK, including closing the dialog, returns false.
		if (DialogUtils.showConfirmDialog(getPanel(), messageLabel, InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.OK_OPTION) {
			return true;
		}

		return false;
	}

	/**
	 * Needs the checkbox ticked. It then adds a fresh indeterminate progress panel to actionPanel,
	 * disables every control that could start another action, and runs IdeIntegrationUninstallTask
	 * through that panel. Without the tick, a warning dialog asks for it and focus moves to the
	 * checkbox.
	 */
	private void uninstallIdeIntegrations(ProductEntry2[] ides) {
		if (uninstallCheckBox.isSelected()) {
			ProgressPanel progress = new ProgressPanel();
			progress.setOpaqueAll(false);
			actionPanel.add(progress.getPanel());
			actionPanel.setVisible(true);
			progress.getProgressBar().setIndeterminate(true);
			ObservableState task = new IdeIntegrationUninstallTask(this, ides, progress);
			performUpdateButton.setEnabled(false);
			configureButton.setEnabled(false);
			uninstallCheckBox.setEnabled(false);
			task.setLabel("Uninstalling IDE Integration, please wait...");

			progress.startAction(task, false);
		} else {
			String message = "Uninstall non supported IDE Integration is required. \nPlease select \"Uninstall Non-supported IDE Integration\" before updating.";

			JTextArea messageArea = UiHelper.createTextArea(message);
			UiHelper.fitSize(message, messageArea, 460, new Dimension(460, 40));
			DialogUtils.showMessage(getPanel(), messageArea, InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.WARNING_MESSAGE);

			uninstallCheckBox.requestFocus();
		}
	}

	public Color foregroundFor(JComponent component)
	{
		// A fixed mid-grey (160, 160, 160) for every component.
		return new Color(160, 160, 160);
	}

	public void applyForeground(JComponent component) {
		component.setForeground(foregroundFor(component));
	}

	public JComponent decorate(JComponent component) {
		return component;
	}

	/**
	 * Static bridges that let the listener classes reach private methods of the page.
	 */
	static boolean checkEdition(OptionalUpdateStep step, VariantSetting variantSetting) {
		return step.hasSupportedEdition(variantSetting);
	}

	static void startUninstall(OptionalUpdateStep step, ProductEntry2[] ides) {
		step.uninstallIdeIntegrations(ides);
	}
}
