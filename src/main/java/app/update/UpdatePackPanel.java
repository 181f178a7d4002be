/*
 * Wizard page that turns the updater's three patch lists into a file table with a check box per
 * row. The user adjusts the choice with four bulk buttons or the per-row boxes. On proceeding, the
 * chosen files are written back to the updater as remote patches and missing patches. start fills
 * the model, and the helper listeners call back into deselectByState, setAllSelected and
 * resizeColumns. canProceed checks that the product can be shut down, confirms overwriting rows
 * the user switched on, and refuses an empty choice. The model, the renderer and these methods all
 * share the same UpdateItem2 row objects.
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
import javax.swing.table.TableColumn;

/**
 * Wizard page listing the files of an update so the user can choose which ones to apply.
 */
public class UpdatePackPanel extends WizardPage {

	/**
	 * Built once in the constructor and returned by getComponent, which also parents every dialog
	 * this page shows.
	 */
	private final Component rootComponent;
	private JTable table;
	private UpdateTableModel model;

	public UpdatePackPanel() {
		final JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setOpaque(false);

		// Create the file list panel
		final JPanel filesPanel = new JPanel(new BorderLayout());
		filesPanel.setOpaque(false);

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.setOpaque(false);

		final JButton deselectObsoleteButton = new LabelButton("Deselect \"Obsolete\"");
		final JButton deselectModifiedButton = new LabelButton("Deselect \"Modified\"");
		final JButton selectAllButton = new LabelButton("Select All");
		final JButton deselectAllButton = new LabelButton("Deselect All");

		deselectObsoleteButton.setMnemonic('O');
		deselectModifiedButton.setMnemonic('M');
		selectAllButton.setMnemonic('A');
		deselectAllButton.setMnemonic('D');

		buttonsPanel.add(deselectObsoleteButton);
		buttonsPanel.add(deselectModifiedButton);
		buttonsPanel.add(selectAllButton);
		buttonsPanel.add(deselectAllButton);

		deselectObsoleteButton.addActionListener(new SelectObsoleteListener(this));
		deselectModifiedButton.addActionListener(new SelectModifiedListener(this));
		selectAllButton.addActionListener(new SelectAllListener(this));
		deselectAllButton.addActionListener(new DeselectAllListener(this));

		filesPanel.add(buttonsPanel, BorderLayout.NORTH);

		// The model and table exist before any rows do; start supplies the items later.
		model = new UpdateTableModel(this);
		table = new JTable(model);
		// File cells hold UpdateItem2 objects, so this renderer draws their path and status
		// colour.
		table.setDefaultRenderer(UpdateItem2.class, new ModifiedStatusRenderer(this));
		// With auto resize off, columns keep their set widths, and resizeColumns stretches the
		// file column to fill the viewport instead.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// The check box column gets a fixed 50-pixel width, which resizeColumns subtracts from the
		// viewport width.
		final TableColumn column = table.getColumnModel().getColumn(UpdateTableModel.COLUMN_SELECT);
		column.setPreferredWidth(50);
		column.setWidth(50);

		filesPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		// This must come after the table is wrapped in the scroll pane, because only then is its
		// parent the viewport whose resizes are tracked.
		table.getParent().addComponentListener(new ResizeListener(this));

		JLabel statementLabel = new JLabel("<html><body><font color=\"#0000FF\"><b>Modified</b></font> - <br>indicates the file(s) are modified by the users and will be replaced. <br>If you do not want to replace these file(s), you can uncheck the Update checkbox.<br><br><font color=\"#FF0000\"><b>Obsolete</b></font> - <br>indicates the file(s) is no longer useful in the new version of and will be deleted. <br>If you want to keep these file(s), you can uncheck the Update checkbox.</body></html>");
		LinkLabel viewStatementButton = new LinkLabel("statement (?)");

		// The legend label is not added to the layout here; it is only handed to the link's
		// listener.
		viewStatementButton.addMouseListener(new StatementClickListener(this, statementLabel));

		JLabel viewLogLabel = new JLabel("For more details: ");
		LinkLabel viewLogButton = new LinkLabel("http://www.orbitline.example/news/latestchangelog.jsp");
		viewLogButton.addMouseListener(new OpenChangelogListener(this));

		JPanel viewLogPanel = new JPanel();
		viewLogPanel.setOpaque(false);

		Component loggerPanelGlue = Box.createGlue();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gridConstraints = new GridBagConstraints();
		viewLogPanel.setLayout(layout);
		// setConstraints copies the constraints object. The label and the link therefore get top
		// inset 5 and zero weight, while only the glue gets weight 1, so the glue takes the spare
		// width and keeps both pinned left.
		gridConstraints.insets.top = 5;
		layout.setConstraints(viewLogLabel, gridConstraints);
		layout.setConstraints(viewLogButton, gridConstraints);
		gridConstraints.weightx = 1.0;
		layout.setConstraints(loggerPanelGlue, gridConstraints);
		viewLogPanel.add(viewLogLabel);
		viewLogPanel.add(viewLogButton);
		viewLogPanel.add(loggerPanelGlue);

		JPanel changeLogPanel = new JPanel(new BorderLayout());
		changeLogPanel.setOpaque(false);
		changeLogPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		changeLogPanel.add(viewStatementButton, BorderLayout.WEST);
		changeLogPanel.add(viewLogPanel, BorderLayout.SOUTH);

		filesPanel.add(changeLogPanel, BorderLayout.SOUTH);

		final JPanel heading = new JPanel(new BorderLayout());
		heading.setOpaque(false);
		heading.add(filesPanel, BorderLayout.CENTER);

		contentPanel.add(heading);

		this.rootComponent = contentPanel;
	}

	// Deselects every item with the given status
	void deselectByState(int status) {
		final UpdateItem2[] items = model.getItems();
		// A model without items leaves nothing to change; rows with other statuses keep their
		// current selection.
		final int length = (items == null) ? 0 : items.length;
		for (int i = 0; i < length; i++) {
			if (items[i].getStatus() == status) {
				items[i].setSelected(false);
			}
		}
		// Items are changed directly rather than through setValueAt, so the table is refreshed by
		// rebuilding its UI.
		table.updateUI();
	}

	/**
	 * Overrides every row's flag, including status 2 rows that started unselected because their
	 * file was excluded.
	 */
	final void setAllSelected(final boolean selected) {
		final UpdateItem2[] items = model.getItems();
		final int length = (items == null) ? 0 : items.length;
		for (int i = 0; i < length; i++) {
			items[i].setSelected(selected);
		}
		table.updateUI();
	}

	@Override
	public Component getComponent() {
		return (rootComponent);
	}

	public String getTitle() {
		return ("Pack Updates");
	}

	public String getDescription() {
		return ("Select the files on the update");
	}

	public boolean isVisible() {
		return (true);
	}

	@Override
	public boolean isSkippable() {
		return (false);
	}

	/**
	 * Returns 0 to continue in three cases: no prompt is needed, only an information message about
	 * a scheduled shutdown is shown, or the user picks Yes, the first option. No gives 1 and
	 * closing the dialog gives -1; canProceed treats both as "stay on this page".
	 */
	private int confirmShutdown(final UpdateOptions optionPanel) {
		int confirmResult = 0;
		if (optionPanel.isRunning() && !optionPanel.isShutdownScheduled()) {
			confirmResult = JOptionPane.showOptionDialog(getComponent(),
					"<html><body>In order to complete the update, " + optionPanel.getProductName() + " must be shutdown.<br><br>" +
							"Do you want to shutdown now? (Please restart after update completed)</body></html>",
							InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
							new Object[] { "Yes", "No" }, "Yes");
		} else if (optionPanel.isShutdownScheduled()) {
			JOptionPane.showMessageDialog(getComponent(), optionPanel.getProductName() + " will be shutdown. Please restart after update completed", InstallerEnvironment.getInstance()
					.getProject().getName(), JOptionPane.INFORMATION_MESSAGE);
		}
		return confirmResult;
	}

	@Override
	public void start() {
		super.start();

		final PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();
		final Collection allPatches = new ArrayList();
		// Rows are ordered obsolete (3), then modified (2), then regular (1). Modified rows start
		// selected only when their file is not excluded.
		addRows(updater.getLocalPatches(), 3, false, allPatches);
		addRows(updater.getPendingPatches(), 2, true, allPatches);
		addRows(updater.getProductDescriptors(), 1, false, allPatches);

		// With no rows at all the page passes straight to the next wizard page, so the user never
		// sees an empty table.
		if (allPatches.size() > 0) {
			final UpdateItem2[] items = new UpdateItem2[allPatches.size()];
			allPatches.toArray(items);

			// The array order fixes the table's row order.
			model.setItems(items);
		} else {
			getWizard().next(this);
		}
	}

	@Override
	public boolean canProceed() {
		final PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();
		final UpdateOptions optionPanel = updater.getOptions();
		// The shutdown checks apply only when the options report the product as running.
		if (optionPanel.isRunning()) {
			final int result;
			// Outside an auto update run there is no prompt, and result stays 0, so the check
			// falls through to updater.canProceed.
			if (!updater.isAutoUpdateRunning()) {
				result = 0;
			} else {
				result = confirmShutdown(optionPanel);
			}
			if (result != 0) {
				return false;
			}
			// Even after the user agrees, the updater may still refuse; the page then stays put
			// with a warning.
			if (!updater.canProceed()) {
				JOptionPane.showMessageDialog(getComponent(), "Please shutdown " + optionPanel.getProductName() + " before updating.", InstallerEnvironment.getInstance().getProject()
						.getName(), JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}

		final Collection updates = new ArrayList();
		final Collection deletions = new ArrayList();
		final Collection modifiedFiles = new ArrayList();

		final UpdateItem2[] items = model.getItems();
		final int length = (items == null) ? 0 : items.length;
		// Example: obsolete A is selected, modified B starts unchecked but was re-checked, and
		// regular C has parent P. This gives modifiedFiles [B], updates [B, C] and deletions [A,
		// P]; answering No later leaves updates [C] and deletions [A, P].
		for (int i = 0; i < length; i++) {
			final UpdateItem2 item = items[i];
			if (item.isSelected()) {
				// Only rows that started unselected and were switched on count here. Given
				// addRows, those are status 2 rows whose file is excluded.
				if (!item.isOriginallySelected()) {
					modifiedFiles.add(item);
				}
				// Status 1 and 2 files are updated, and their parent, when present, is queued for
				// deletion. Any other status queues the file itself for deletion.
				if (item.getStatus() == 2 || item.getStatus() == 1) {
					updates.add(item.getItem());
					if (item.getItem().getParent() != null) {
						deletions.add(item.getItem().getParent());
					}
				} else {
					deletions.add(item.getItem());
				}
			}
		}

		// The overwrite dialog appears only when the user switched some rows on.
		if (modifiedFiles.size() > 0) {
			JLabel msgLbl = new JLabel("<html><head></head><body>The following files are modified locally and they are not supposed to be updated by update. Are you sure you want to update them (changes made will be lost)?</body></html>");

			final DefaultListModel listModel = new DefaultListModel();
			final JList filesList = new JList(listModel);
			final UpdateItem2[] modifiedFilesArray = new UpdateItem2[modifiedFiles.size()];
			modifiedFiles.toArray(modifiedFilesArray);

			final int modifiedFilesArrayLength = modifiedFilesArray.length;
			for (int i = 0; i < modifiedFilesArrayLength; i++) {
				listModel.addElement(modifiedFilesArray[i].getItem().getPath());
			}

			final JPanel msgPanel = new JPanel(new BorderLayout());
			msgPanel.add(msgLbl, BorderLayout.NORTH);
			msgPanel.add(new JScrollPane(filesList), BorderLayout.CENTER);
			msgPanel.setPreferredSize(new Dimension(370, 330));

			final int result = JOptionPane.showConfirmDialog(getComponent(), msgPanel, "Confirm Overwrite Modified Files", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

			// Yes keeps the choice. No unchecks those rows and continues. Cancel or closing the
			// dialog keeps the page open.
			if (result == JOptionPane.YES_OPTION) {
				// Overwrite the locally modified files
			} else if (result == JOptionPane.NO_OPTION) {
				for (int i = 0; i < modifiedFilesArrayLength; i++) {
					final UpdateItem2 item = modifiedFilesArray[i];
					item.setSelected(false);
					updates.remove(item.getItem());
					// Removes the file itself and the parent added to deletions for that file.
					deletions.remove(item.getItem());
					// ArrayList.remove drops a single equal entry, so when several selected files
					// share this parent, the copies queued for the other files stay.
					if (item.getItem().getParent() != null) {
						deletions.remove(item.getItem().getParent());
					}
				}
				// Redraws the rows that were just unchecked.
				table.updateUI();
			} else {
				return false;
			}
		}

		// This check comes after the overwrite dialog because answering No there can empty both
		// lists.
		if (updates.size() == 0 && deletions.size() == 0) {
			JOptionPane.showMessageDialog(getComponent(), "Please select at least one file to udpate.", "No Selection", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		final PlatformUpdater wizardState = InstallerEnvironment.getInstance().getWizardState();
		// Updates go to remote patches and deletions to missing patches, each as a PackageFile
		// array in row order.
		wizardState.setRemotePatches((PackageFile[]) updates.toArray(new PackageFile[updates.size()]));
		wizardState.setMissingPatches((PackageFile[]) deletions.toArray(new PackageFile[deletions.size()]));

		// Moving on also requires the parent's own checks to pass.
		return super.canProceed();
	}

	final void resizeColumns() {
		final Component viewPort = table.getParent();

		final TableColumn fileColumn = table.getColumnModel().getColumn(UpdateTableModel.COLUMN_FILE);
		final TableColumn selectColumn = table.getColumnModel().getColumn(UpdateTableModel.COLUMN_SELECT);

		// Example: a 600-pixel viewport and a 50-pixel select column give the file column a
		// preferred width of 550, so the two columns fill the view.
		final int widthDiff = viewPort.getWidth() - selectColumn.getWidth();

		fileColumn.setPreferredWidth(widthDiff);
	}

	/**
	 * With reverseSelect, a row starts selected only when its file is not excluded; otherwise
	 * every row starts selected.
	 */
	private void addRows(final PackageFile[] files, final int state, final boolean reverseSelect, final Collection allPatches) {
		// A null array adds no rows.
		final int length = (files == null) ? 0 : files.length;
		if (reverseSelect) {
			for (int i = 0; i < length; i++) {
				allPatches.add(new UpdateItem2(this, files[i], state, !files[i].isExcluded()));
			}
		} else {
			for (int i = 0; i < length; i++) {
				allPatches.add(new UpdateItem2(this, files[i], state, true));
			}
		}
	}
}
