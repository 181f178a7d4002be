/*
 * Wizard page that lists the files an update would touch in a two-column table, lets the user
 * check or uncheck each one, and shows the checked size. On entry it builds rows from the wizard
 * state's local patches, pending patches and product descriptors, then queues a shutdown prompt.
 * Button actions recompute the total from all rows, while checkbox edits in the table adjust it by
 * one file. On proceeding it requires the product to be shut down and confirms overwriting files
 * that were not preselected. It then stores the chosen files in the wizard state as remote and
 * missing patch lists.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 * This update pack panel is added more detailed discription for each patch items. 
 */
public class UpdatePackPanel2 extends WizardPage {

	private final Component panel;

	private JTable table;

	/**
	 * Holds the rows. Its setValueAt calls back into adjustTotal, so totalBytes must already match
	 * the current rows before any edit.
	 */
	private UpdateTableModel2 model;

	/**
	 * The size text field.
	 */
	private JTextField sizeField;

	/**
	 * The size unit label.
	 */
	private JLabel sizeUnitLabel;

	/**
	 * The total bytes selected.
	 */
	private long totalBytes;

	public UpdatePackPanel2() {

		JPanel p2 = new JPanel(new BorderLayout());
		p2.setOpaque(false);

		JPanel p = new JPanel(new BorderLayout());
		p.setOpaque(false);

		JButton deselectObsoleteButton = new LabelButton(
				"Deselect \"Obsolete\"");
		JButton deselectModifiedButton = new LabelButton(
				"Deselect \"Modified\"");
		JButton selectAllButton = new LabelButton("Select All");
		JButton deselectAllButton = new LabelButton("Deselect All");

		deselectObsoleteButton.setMnemonic('O');
		deselectModifiedButton.setMnemonic('M');
		selectAllButton.setMnemonic('A');
		deselectAllButton.setMnemonic('D');

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setOpaque(false);
		buttonPanel.add(deselectObsoleteButton);
		buttonPanel.add(deselectModifiedButton);
		buttonPanel.add(selectAllButton);
		buttonPanel.add(deselectAllButton);

		deselectObsoleteButton
				.addActionListener(new DeselectObsoleteListener(this));
		deselectModifiedButton
				.addActionListener(new DeselectModifiedListener(this));
		selectAllButton.addActionListener(new SelectAllListener2(this));
		deselectAllButton.addActionListener(new DeselectAllListener2(this));

		p.add(buttonPanel, BorderLayout.NORTH);

		// Table
		this.model = new UpdateTableModel2(this);
		this.table = new JTable(this.model);
		JTable table = this.table;
		// Column 0 reports UpdateItem3 as its class, so this renderer draws those cells.
		table.setDefaultRenderer(UpdateItem3.class, new FileCellRenderer(this));

		// Set table properties
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// With auto resize off, widths are set by hand: the Update column is fixed at 50, and
		// resizeColumns gives the file column the rest.
		TableColumn col = table.getColumnModel().getColumn(1);
		col.setPreferredWidth(50);
		col.setWidth(50);

		JScrollPane sp = new JScrollPane(table);
		p.add(sp, BorderLayout.CENTER);

		// Once the table is wrapped in the scroll pane its parent is the viewport, so this must
		// follow the JScrollPane creation.
		table.getParent().addComponentListener(new ResizeListener2(this));

		// The detailed statement
		JLabel statement = new JLabel(
				"<html><body><font color=\"#0000FF\"><b>Modified</b></font> - <br>"
						+ "indicates the file(s) are modified by the users and will be replaced. <br>"
						+ "If you do not want to replace these file(s), you can uncheck the Update checkbox.<br>"
						+ "<br><font color=\"#FF0000\"><b>Obsolete</b></font> - <br>"
						+ "indicates the file(s) is no longer useful in the new version of and will be deleted. <br>"
						+ "If you want to keep these file(s), you can uncheck the Update checkbox."
						+ "</body></html>");

		LinkLabel statementLink = new LinkLabel("statement (?)");
		statementLink.addMouseListener(new StatementClickListener(this,
				statement));

		// The total file size.
		sizeField = new SimpleTextField(10);
		sizeField.setEditable(false);
		sizeField.setHorizontalAlignment(SwingConstants.RIGHT);

		JLabel sizeLabel = new JLabel("Total Size: ");
		sizeUnitLabel = new JLabel(" MB");

		JPanel p3 = new JPanel(new BorderLayout());
		p3.setOpaque(false);
		p3.add(sizeLabel, BorderLayout.WEST);
		p3.add(sizeField, BorderLayout.CENTER);
		p3.add(sizeUnitLabel, BorderLayout.EAST);

		// The version changelog in the website
		JLabel updateDetail = new JLabel("For more details: ");

		LinkLabel changeLog = new LinkLabel(
				"http://www.product.example/news/latestchangelog.jsp");
		changeLog.addMouseListener(new LinkClickListener(this));

		JPanel moreDetail = new JPanel();
		moreDetail.setOpaque(false);
		Component glue = Box.createGlue();

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		moreDetail.setLayout(layout);
		constraints.insets.top = 5;
		layout.setConstraints(updateDetail, constraints);
		layout.setConstraints(changeLog, constraints);
		// setConstraints copies the constraints, so the weight applies only to the glue. The glue
		// takes all extra width, keeping the label and link packed at the left, and all three
		// share a 5-pixel top inset.
		constraints.weightx = 1.0;
		layout.setConstraints(glue, constraints);
		moreDetail.add(updateDetail);
		moreDetail.add(changeLog);
		moreDetail.add(glue);

		// Put content into one bottom panel
		JPanel panelFooter = new JPanel(new BorderLayout());
		panelFooter.setOpaque(false);

		panelFooter.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		panelFooter.add(statementLink, BorderLayout.WEST);
		panelFooter.add(p3, BorderLayout.EAST);
		panelFooter.add(moreDetail, BorderLayout.SOUTH);

		p.add(panelFooter, BorderLayout.SOUTH);

		p2.add(p);
		this.panel = p2;
	}

	/**
	 * Unchecks every row of the given type, then recomputes the total from all rows and repaints.
	 * With no rows set, the total is simply reset to zero.
	 */
	void deselectType(int type) {
		// Find all to deselect.
		UpdateItem3[] items = this.model.getItems();
		int l = items == null ? 0 : items.length;
		for (int i = 0; i < l; i++) {
			if (items[i].getType() == type) {
				items[i].setSelected(false);
			}
		}

		updateTotal(this.model.getItems());
		// Items were changed directly with no model event, so the table is refreshed here to show
		// the new checkbox states.
		this.table.updateUI();
	}

	/**
	 * Selects/Deselects all items.
	 */
	final void setAllSelected(boolean value) {
		UpdateItem3[] items = this.model.getItems();
		int l = items == null ? 0 : items.length;
		for (int i = 0; i < l; i++) {
			items[i].setSelected(value);
		}

		updateTotal(this.model.getItems());
		this.table.updateUI();
	}

	/**
	 * Rebuilds totalBytes from the checked rows only; null or empty input gives 0, which is shown
	 * as 0.0 KB.
	 */
	private void updateTotal(UpdateItem3[] items) {
		long size = 0;
		int l = items == null ? 0 : items.length;
		UpdateItem3 item;
		for (int i = 0; i < l; i++) {
			item = items[i];
			if (item.isSelected()) {
				size += item.getFile().getSize();
			}
		}

		this.totalBytes = size;
		refreshSizeLabel();
	}

	/**
	 * Adjust the total size.
	 */
	void adjustTotal(UpdateItem3 item) {
		// Incremental update for one checkbox edit. It must run after setSelected, and totalBytes
		// must already hold the sum from before the change. For example, 2,097,152 bytes minus an
		// unchecked 1,048,576-byte file leaves 1,048,576 bytes.
		if (item.isSelected()) {
			this.totalBytes += item.getFile().getSize();
		} else {
			this.totalBytes -= item.getFile().getSize();
		}

		refreshSizeLabel();
	}

	/**
	 * Refresh size label.
	 */
	private void refreshSizeLabel() {
		// Shows kilobytes up to and including 1024 KB and megabytes above that. For example,
		// 3,145,728 bytes is 3072 KB and shows as 3.0 MB, while 1,048,576 bytes is exactly 1024 KB
		// and stays 1024.0 KB.
		double size = this.totalBytes / 1024.0;
		if (size > 1024) { // MB
			size /= 1024.0;
			this.sizeUnitLabel.setText(" MB");
		} else {
			this.sizeUnitLabel.setText(" KB");
		}

		// Rounds the hundredfold value to keep two decimals: 1.23456 becomes 123, printed as 1.23.
		size = Math.round(size * 100);
		this.sizeField.setText(String.valueOf(((float) size) / 100f));
	}

	@Override
	public Component getComponent() {
		return this.panel;
	}

	public String getTitle() {
		return "Pack Updates";
	}

	public String getDescription() {
		return "Select the files on the update";
	}

	public boolean isRequired() {
		return true;
	}

	@Override
	public boolean isSkippable() {
		return false;
	}

	/**
	 * Because custom options are supplied, the result is the chosen index: Yes is 0 and equals
	 * YES_OPTION, No is 1, and closing the dialog gives CLOSED_OPTION.
	 */
	int askShutdown(UpdateOptions options) {

		String msg = "<html><body>"
				+ "In order to complete the update, "
				+ options.getProductName()
				+ " must be shutdown.<br><br>"
				+ "Do you want to shutdown now?"
				+ "</body></html>";

		return JOptionPane.showOptionDialog(getComponent(), msg,
				InstallerEnvironment.getInstance().getProject().getName(),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				new Object[] { "Yes", "No" }, "Yes");
	}

	@Override
	public void start() {
		super.start();

		// Update the table.
		PlatformUpdater wizard = InstallerEnvironment
				.getInstance().getWizardState();

		// Rows are ordered local patches, then pending patches, then product descriptors. Pending
		// patches start unchecked when their file is excluded; the other two groups always start
		// checked.
		Collection items = new ArrayList();
		addItems(wizard.getLocalPatches(), UpdateItem3.TYPE_LOCAL_PATCH, false,
				items);
		addItems(wizard.getPendingPatches(), UpdateItem3.TYPE_PENDING_PATCH,
				true, items);
		addItems(wizard.getProductDescriptors(),
				UpdateItem3.TYPE_PRODUCT_DESCRIPTOR, false, items);

		// The shutdown prompt is queued to run on the event thread after this method returns. With
		// no rows, the total is zeroed and the wizard moves on with no user input.
		if (items.size() > 0) {
			// Check requires shutdown or not
			SwingUtilities.invokeLater(new ShutdownCheckTask(this, wizard));

			UpdateItem3[] itemArray = new UpdateItem3[items.size()];
			items.toArray(itemArray);
			this.model.setItems(itemArray);

			updateTotal(itemArray);
		} else {
			updateTotal(null);

			// Automatically go next.
			getWizard().next(this);
		}
	}

	/**
	 * Checks several things in order. First, a running product must be shut down, and an
	 * auto-update takes Yes without asking. Next, the checked rows are sorted into remote and
	 * missing lists, and rows the user checked that were not preselected must be confirmed. An
	 * empty selection is refused. Finally both lists are published to the wizard state.
	 */
	@Override
	public boolean canProceed() {
		PlatformUpdater manager = InstallerEnvironment
				.getInstance().getWizardState();

		// Perform the shutdown health check
		UpdateOptions options = manager.getOptions();
		if (options.isRunning()) {

			int opt;
			if (manager.isAutoUpdateRunning()) {
				opt = JOptionPane.YES_OPTION;
			} else {
				// Consult the user.
				opt = askShutdown(options);
			}

			// Yes continues only if the updater then reports that it can proceed; No or a closed
			// dialog returns false.
			if (opt == JOptionPane.YES_OPTION) {
				if (!manager.canProceed()) {
					JOptionPane.showMessageDialog(getComponent(), "Please shutdown "
							+ options.getProductName() + " before updating.",
							InstallerEnvironment.getInstance().getProject()
									.getName(), JOptionPane.WARNING_MESSAGE);
					return false;
				}
			} else {
				return false;
			}
		}

		// Check modified files.
		Collection remotePatches = new ArrayList();
		Collection missingPatches = new ArrayList();
		Collection modifiedItems = new ArrayList();

		UpdateItem3[] items = this.model.getItems();
		int length = items == null ? 0 : items.length;
		UpdateItem3 item;
		for (int i = 0; i < length; i++) {
			item = items[i];
			if (item.isSelected()) {
				// Only pending patches can start unchecked, so this collects excluded pending
				// patches that the user checked again.
				if (!item.isOriginallySelected()) {
					modifiedItems.add(item);
				}
				// Descriptors and pending patches go to the remote list, with any parent file also
				// added to the missing list; local patches go to the missing list.
				if (item.getType() == UpdateItem3.TYPE_PRODUCT_DESCRIPTOR
						|| item.getType() == UpdateItem3.TYPE_PENDING_PATCH) {
					remotePatches.add(item.getFile());

					// if has parent, add parent too.
					if (item.getFile().getParent() != null) {
						missingPatches.add(item.getFile().getParent());
					}
				} else {
					missingPatches.add(item.getFile());
				}
			}
		}

		if (modifiedItems.size() > 0) {
			// Ask to confirm.
			String title = "Confirm Overwrite Modified Files";

			String message = "<html><head></head><body>"
					+ "The following files are modified locally and they are not supposed to be updated by update. "
					+ "Are you sure you want to update them (changes made will be lost)?"
					+ "</body></html>";

			JLabel label = new JLabel(message);
			DefaultListModel listModel = new DefaultListModel();
			JList list = new JList(listModel);

			UpdateItem3[] modifiedArray = new UpdateItem3[modifiedItems.size()];
			modifiedItems.toArray(modifiedArray);

			length = modifiedArray.length;
			for (int i = 0; i < length; i++) {
				listModel.addElement(modifiedArray[i].getFile().getPath());
			}

			JPanel fixedPanel = new JPanel(new BorderLayout());
			fixedPanel.add(label, BorderLayout.NORTH);
			fixedPanel.add(new JScrollPane(list), BorderLayout.CENTER);

			fixedPanel.setPreferredSize(new Dimension(370, 330));

			int answer = JOptionPane.showConfirmDialog(getComponent(), fixedPanel,
					title, JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
			// Yes keeps the selection, and No unchecks the listed rows and drops their files from
			// both lists. Cancel or closing the dialog returns false.
			if (answer == JOptionPane.YES_OPTION) {
				// Do not change anything.
			} else if (answer == JOptionPane.NO_OPTION) {
				for (int i = 0; i < length; i++) {
					item = modifiedArray[i];
					item.setSelected(false);

					remotePatches.remove(item.getFile());
					missingPatches.remove(item.getFile());
				}

				this.table.updateUI();
			} else {
				return false;
			}
		}

		// Checked after the confirmation, since answering No may have emptied both lists.
		if (remotePatches.size() == 0 && missingPatches.size() == 0) {
			JOptionPane.showMessageDialog(getComponent(),
					"Please select at least one file to udpate.",
					"No Selection", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Set differences.
		PlatformUpdater manager2 = InstallerEnvironment
				.getInstance().getWizardState();
		manager2.setRemotePatches((PackageFile[]) remotePatches
				.toArray(new PackageFile[remotePatches.size()]));
		manager2.setMissingPatches((PackageFile[]) missingPatches
				.toArray(new PackageFile[missingPatches.size()]));

		return super.canProceed();
	}

	/**
	 * Gives the file column the viewport width minus the Update column's current width; for
	 * example, 600 minus 50 leaves 550.
	 */
	final void resizeColumns() {
		Component parent = this.table.getParent();

		TableColumn fileColumn = this.table.getColumnModel().getColumn(0);
		TableColumn updateColumn = this.table.getColumnModel().getColumn(1);

		fileColumn.setPreferredWidth(parent.getWidth() - updateColumn.getWidth());
	}

	/**
	 * Helper method.
	 */
	private void addItems(PackageFile[] files, int type, boolean inverse,
			Collection items) {
		// A null array adds nothing. With inverse set, a row is preselected only when its file is
		// not excluded; otherwise every row starts checked.
		int l = files == null ? 0 : files.length;
		if (inverse) {
			for (int i = 0; i < l; i++) {
				items.add(new UpdateItem3(this, files[i], type, !files[i]
						.isExcluded()));
			}
		} else {
			for (int i = 0; i < l; i++) {
				items.add(new UpdateItem3(this, files[i], type, true));
			}
		}
	}

}
