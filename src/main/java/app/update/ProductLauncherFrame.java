/*
 * Shows the product chooser. launch gathers the products whose install target reports installed,
 * plus a not-yet-installed LogizianProduct when asked. It then either registers a default product
 * at once and exits, or builds a window listing the products. Inside the window,
 * ProductSelectionListener feeds the table selection back through setSelectedProduct. The Start
 * button and both Enter bindings call confirmAndLaunch, which can change the saved default,
 * registers the chosen launcher with the file to open, and exits the JVM. The static frame field
 * holds the window for createFrame and TitleUpdater.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

public class ProductLauncherFrame {

	/**
	 * The one shared window. It is assigned from createFrame's result, reused by later createFrame
	 * calls, and retitled by TitleUpdater.
	 */
	static JFrame frame;

	private final Runnable onClose;

	/**
	 * The product preselected at start. SelectDefaultRowTask ticks the checkbox when it finds this
	 * product's row, and confirmAndLaunch asks before replacing it.
	 */
	final Product2 defaultProduct;

	final JCheckBox defaultCheckBox;

	private final LaunchContext launchContext;

	/**
	 * The product in the selected table row, or null when no row is selected.
	 */
	private Product2 selectedProduct;

	private final JComponent contentPanel;

	private final JButton startButton;

	/**
	 * Sets up the shared InstallerEnvironment and installer project before anything reads the
	 * installation directory from them.
	 */
	public static void launch(boolean showLogizian, LaunchContext launchContext) {
		InstallerInit.init();

		WizardPage.setComponentFactory(new DefaultComponentFactory());
		InstallerEnvironment.getInstance().setInstallerService(
				new FileInstallerService(new File(".")));
		
		
		EditionManagerInstaller installer = new EditionManagerInstaller();
		InstallerEnvironment.getInstance().setProject(installer);
		Collection selectedProducts = new ArrayList();
		// Runs before the loop so the installed state checked there reflects whatever
		// applyAllToProducts sets on the steps.
		InstallationRegistry
				.applyAllToProducts(installer.getSteps());
		
		// Each step is cast to Product2. Kept products stay in step order, and that is the order
		// of the table rows.
		Iterator iterator = installer.stepIterator();
		if (iterator != null) {
			boolean applySettings = false;
			for (; iterator.hasNext(); applySettings = false) {
				Product2 product = (Product2) iterator
						.next();
				InstallTarget target = product.getInstallerHandler();
				// With showLogizian, a LogizianProduct that is not installed gets the installation
				// directory as its install path, is selected, registered and listed. Other
				// uninstalled products are left out.
				if (target.isInstalled()) {
					target.setSelected(true);
					selectedProducts.add(product);
				} else if (showLogizian && product instanceof LogizianProduct) {
					target.setInstallPath(InstallerEnvironment
							.getInstance().getInstallationDirectory()
							.getAbsolutePath());
					target.setSelected(true);
					InstallationRegistry.registerProduct(product);
					selectedProducts.add(product);
				}
				if (applySettings)
					InstallationRegistry
							.applyAllToProducts(installer.getSteps());
			}
		}
		// For example, three steps with two installed and no Logizian flag give a two-element
		// array.
		Product2[] products = new Product2[selectedProducts
				.size()];
		selectedProducts.toArray(products);

		final int length = products == null ? 0 : products.length;
		// With a file to open, a sole product or the configured default opens it directly with no
		// window. The chooser appears only when neither applies, and then no default is
		// preselected.
		if (launchContext.getFile() != null) {
			Product2 defaultProduct = null;
			if (length == 1) {
				defaultProduct = products[0];
			} else {
				ProductLauncherConfig config = ProductLauncherConfig.load();
				if (config != null) {
					for (int i = 0; i < length; ++i) {
						if (config.matchesProduct(products[i].getCode())) {
							defaultProduct = products[i];
							break;
						}
					}
				}
			}
			if (defaultProduct != null) {
				registerProduct(defaultProduct, launchContext);
				try {
					// Waits one second and then exits. If the sleep is interrupted, the exception
					// is logged and the JVM is not exited here.
					Thread.sleep(1000);
					System.exit(0);
				} catch (Exception e) {
					Log.log(e);
				}
			} else {
				// display selection frame
				frame = createFrame(products, launchContext, null);
			}
		} else {
			// Without a file the chooser always opens, preselecting the configured default when
			// one of the listed products matches its code.
			Product2 defaultProduct = null;
			ProductLauncherConfig config = ProductLauncherConfig.load();
			if (config != null) {
				for (int i = 0; i < length; ++i) {
					if (config.matchesProduct(products[i].getCode())) {
						defaultProduct = products[i];
						break;
					}
				}
			}
			frame = createFrame(products, launchContext, defaultProduct);
		}
	}

	/**
	 * Reuses the static frame when there is one and only swaps in a new content pane. The icon,
	 * sizing, centring and showing happen only for a newly created frame.
	 */
	private static JFrame createFrame(Product2[] products,
			LaunchContext launchContext, Product2 defaultProduct) {
		JFrame frame; 
		boolean newFrameCreated;
		if (ProductLauncherFrame.frame == null) {
			frame = new JFrame("Product Launcher");
			newFrameCreated = true;
		} else {
			frame = ProductLauncherFrame.frame;
			newFrameCreated = false;
		}
		// The FrameCloser becomes the panel's onClose, so Escape hides this frame and ends the
		// JVM.
		FrameCloser frameCloser = new FrameCloser(frame);
		frame.setContentPane(new ProductLauncherFrame(products, launchContext, frameCloser,
				defaultProduct).getContentPane());
		frame.validate();
		if (launchContext != null && launchContext.getFile() != null) {
			frame.setTitle("Product Launcher: " + launchContext.getFile().getAbsolutePath());
		}
		// From here on, a new file in the launch context retitles the static frame through
		// TitleUpdater.
		launchContext.setListener(new TitleUpdater());
		if (newFrameCreated) {
			try {
				frame.setIconImage(ImageIO.read(new File(
						InstallerEnvironment.getInstance()
								.getInstallationDirectory(),
						"resources/vpsuite.png")));
			} catch (Exception e) {
				Log.log(e);
			}

			frame.pack();
			// Enforces a minimum size of 680 by 400. For example, a packed 500 by 450 frame
			// becomes 680 by 450.
			frame.setSize(Math.max(680, frame.getWidth()), Math.max(400, frame.getHeight()));

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the frame. On a 1920 by 1080 screen, a 680 by 450 frame goes to x 620, y
			// 315.
			final int x = (screenSize.width - frame.getWidth()) / 2;
			final int y = (screenSize.height - frame.getHeight()) / 2;
			frame.setLocation(x, y);

			// Closing the window ends the JVM, just as Escape does.
			frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			frame.setVisible(true);

		}
		return frame;
	}

	/**
	 * Builds the whole panel from the product array. selectedProduct only changes later, through
	 * setSelectedProduct, when a row gets selected.
	 */
	private ProductLauncherFrame(Product2[] products, LaunchContext launchContext,
			Runnable onClose, Product2 defaultProduct) {
		this.launchContext = launchContext;
		this.onClose = onClose;
		this.defaultProduct = defaultProduct;

		final int length = products == null ? 0 : products.length;

		final JPanel contentPanel = new JPanel(new BorderLayout(0, 5));
		// Window-wide bindings let Enter confirm and Escape close no matter which component has
		// focus.
		InputMap im = contentPanel.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
		im.put(KeyStroke.getKeyStroke("ESCAPE"), "ESC");
		ActionMap am = contentPanel.getActionMap();
		am.put("ENTER", new ConfirmKeyAction(this));
		am.put("ESC", new CancelKeyAction(this));
		
		ProductTableModel productTableModel = new ProductTableModel();
		for (int i = 0; i < length; ++i) {
			productTableModel.addProduct(products[i]);
		}

		final JTable productTable = new JTable(productTableModel);

		productTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// The table's own focused bindings take precedence over JTable's standard keys, which
		// would move between cells. Here Enter confirms, and Tab or Shift+Tab move focus out of
		// the table.
		im = productTable.getInputMap(
				JComponent.WHEN_FOCUSED);
		im.put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
		im.put(KeyStroke.getKeyStroke("pressed TAB"), "NEXT");
		im.put(KeyStroke.getKeyStroke("shift pressed TAB"), "PREVIOUS");
		
		am = productTable.getActionMap(); 
		am.put("ENTER", new TableConfirmAction(this));
		am.put("NEXT", new FocusNextAction(this, productTable));
		am.put("PREVIOUS", new FocusPreviousAction(this, productTable));
		
		productTable.addMouseListener(new TableMouseListener(this));
		final JPanel detailPanel = new JPanel();
		final JLabel selectedProductLabel = new JLabel("Selected Product:");
		final JLabel productImageLabel = new JLabel();
		JLabel productNameLabel = new ProductNameLabel(this, "-");
		EditionLabel editionLabel = new EditionLabel(this, "-");
		// The edition label reuses the product name label's 18-point font.
		productNameLabel.setFont(productNameLabel.getFont().deriveFont(18f));
		editionLabel.setFont(productNameLabel.getFont());

		ProductSelectionListener selectionListener = new ProductSelectionListener(
				this, productTable, productTableModel, productNameLabel, editionLabel,
				productImageLabel);
		productTable.getSelectionModel().addListSelectionListener(
				selectionListener);
		final JButton startButton = new JButton("Start");
		startButton.setMnemonic('S');
		startButton.addActionListener(new StartButtonListener(this));

		JCheckBox defaultCheckBox = new JCheckBox("Set as default");
		defaultCheckBox.setMnemonic(KeyEvent.VK_D);

		// One GridBagConstraints is set up step by step before the adds. The image spans two rows,
		// and only the two text labels take extra width. The product name ends the first row,
		// which leaves edition, Start and the checkbox on the second row beside the image.
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets.right = 2;
		c.anchor = GridBagConstraints.WEST;
		c.gridheight = 2;
		grid.setConstraints(productImageLabel, c);
		c.gridheight = 1;
		grid.setConstraints(startButton, c);
		grid.setConstraints(defaultCheckBox, c);
		c.weightx = 1;
		grid.setConstraints(editionLabel, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(productNameLabel, c);

		detailPanel.setLayout(grid);
		detailPanel.add(productImageLabel);
		detailPanel.add(productNameLabel);
		detailPanel.add(editionLabel);
		detailPanel.add(startButton);
		detailPanel.add(defaultCheckBox);

		final JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(new JLabel("Available Product(s): "), BorderLayout.NORTH);
		tablePanel.add(new JScrollPane(productTable), BorderLayout.CENTER);

		JPanel selectedProductPanel = new JPanel();
		selectedProductPanel.setLayout(new BorderLayout());
		selectedProductPanel.add(selectedProductLabel, BorderLayout.NORTH);
		selectedProductPanel.add(detailPanel, BorderLayout.CENTER);

		contentPanel.add(selectedProductPanel, BorderLayout.NORTH);
		contentPanel.add(tablePanel, BorderLayout.CENTER);
		// selects the default row from a separate thread after a short delay
		new Thread(new SelectDefaultRowTask(this, productTableModel, productTable))
				.start();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		this.contentPanel = contentPanel;
		this.startButton = startButton;
		this.defaultCheckBox = defaultCheckBox;
		// selectedProduct is normally still null here because the selection task sleeps first, so
		// Start and the checkbox usually begin disabled.
		this.startButton.setEnabled(this.selectedProduct != null);
		this.defaultCheckBox.setEnabled(this.startButton.isEnabled());
		// The checkbox is hidden and unticked here, though SelectDefaultRowTask can still tick it
		// later if it finds the default's row.
		if (Platform.isUnix()) {
			// hide default option on Unix
			this.defaultCheckBox.setSelected(false);
			this.defaultCheckBox.setVisible(false);
		}
	}

	public JComponent getContentPane() {
		return contentPanel;
	}
	
	/**
	 * Keeps Start and the checkbox enabled exactly when a product is selected. The null check
	 * covers a selection event that arrives before the constructor assigns the button.
	 */
	void setSelectedProduct(Product2 product) {
		this.selectedProduct = product;
		if (startButton != null) {
			startButton.setEnabled(product != null);
			defaultCheckBox.setEnabled(startButton.isEnabled());
		}
	}
	
	/**
	 * Shared by the Start button, the window-wide Enter key and the table's Enter key.
	 */
	final void confirmAndLaunch() {
		boolean showConfirmMessage = true;
		Product2 product = selectedProduct;
		// The dialog appears only when replacing an existing default with a different product. Yes
		// continues and saves, No launches without saving, and Cancel or closing the dialog
		// returns without launching.
		if (defaultCheckBox.isSelected() && defaultProduct != null
				&& defaultProduct != product) {
			int ans = JOptionPane.showConfirmDialog(contentPanel, "Change default product from " + defaultProduct.getFullName()
					+ " to " + product.getFullName() + "?", "Change Default Product",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (ans == JOptionPane.NO_OPTION) {
				showConfirmMessage = false;
			} else if (ans != JOptionPane.YES_OPTION) {
				// cancel
				return;
			}
		}
		if (registerProduct(selectedProduct, launchContext) && showConfirmMessage) {
			String code;
			// Saves the config only after a successful registration. A ticked box stores the
			// product code; otherwise a null code is stored.
			if (defaultCheckBox.isSelected()) {
				code = product.getCode();
			} else {
				code = null;
			}
			(new ProductLauncherConfig(code)).save();
		}
		try {
			// As in launch, waits one second before ending the JVM. An interrupted sleep is logged
			// and the JVM is not exited here.
			Thread.sleep(1000);
			System.exit(0);
		} catch (Exception e) {
			Log.log(e);
		}
	}

	/**
	 * Registers a command made of the product's launcher executable, plus the canonical path of
	 * the file to open when there is one. It returns what register reports, or false for a null
	 * product.
	 */
	private static boolean registerProduct(Product2 product,
			LaunchContext launchContext) {
		if (product != null) {
			String shortName = product.getLauncherName();
			String ext;
			// For a launcher named My Tool, Windows gives My Tool.exe and Unix gives My_Tool. Any
			// other platform gives the stub under My Tool.app/Contents/MacOS.
			if (Platform.isWindows()) {
				ext = ".exe";
			} else if (Platform.isUnix()) {
				shortName = shortName.replaceAll(" ", "_");
				ext = "";
			} else {
				ext = ".app" + File.separator + "Contents" + File.separator
						+ "MacOS" + File.separator + "JavaApplicationStub";
			}
			File installationDirectory = InstallerEnvironment.getInstance()
					.getInstallationDirectory();
			File destFile = new File(installationDirectory, shortName + ext);
			ApplicationRegistration registration = ProcessFactory
					.getInstance().getRegistration();
			Collection fileArgs = new ArrayList();
			fileArgs.add(destFile.getAbsolutePath());
			// If the canonical path cannot be resolved, the error is logged and only the
			// executable is registered.
			if (launchContext.getFile() != null) {
				try {
					fileArgs.add(launchContext.getFile()
							.getCanonicalPath());
				} catch (Exception e) {
					Log.log(e);
				}
			}
			String[] arguments = new String[fileArgs.size()];
			fileArgs.toArray(arguments);

			registration.setUseShell(false);
			registration.setCommand(arguments);
			registration.setRecursive(false);
			return registration.register(false);
		}
		return false;
	}
	
	/**
	 * Runs the FrameCloser that createFrame supplied.
	 */
	final void close() {
		onClose.run();
	}

	/**
	 * Returns the edition property of a properties file. Any failure gives null, and so does a
	 * missing key. The stream is closed whether or not loading succeeds.
	 */
	public static String readEdition(File f) {
		try {
			Properties prop = new Properties();
			InputStream in = new FileInputStream(f);
			try {
				prop.load(in);
				return prop.getProperty("edition");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// ignore
		}
		return null;
	}
	
}
