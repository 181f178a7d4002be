/*
 * Keeps the frame's detail area in step with the table selection. Five product icons are loaded
 * once from the installation's resources folder. Each selection change picks an icon by product
 * code, fills the name and edition labels, and passes the product to setSelectedProduct. When the
 * selection clears, the labels are reset and the product becomes null.
 */
package app.update;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ProductSelectionListener implements ListSelectionListener {

	private final ProductLauncherFrame owner;

	private final JTable table;

	private final ProductTableModel model;

	private final JLabel nameLabel;

	private final JLabel editionLabel;

	private final JLabel iconLabel;

	private final Icon vpIcon;

	private final Icon sdeIcon;

	private final Icon dbvaIcon;
	
	private final Icon lzIcon;
	
	private final Icon agIcon;

	public ProductSelectionListener(
			ProductLauncherFrame owner, JTable table,
			ProductTableModel model, JLabel nameLabel,
			JLabel editionLabel,
			JLabel iconLabel) {
		this.owner = owner;
		this.table = table;
		this.model = model;
		this.nameLabel = nameLabel;
		this.editionLabel = editionLabel;
		this.iconLabel = iconLabel;
		File installDir = InstallerEnvironment.getInstance()
				.getInstallationDirectory();
		File resources = new File(installDir, "resources");
		vpIcon = new ImageIcon(new File(resources, "vpuml.png")
				.getAbsolutePath());
		sdeIcon = new ImageIcon(new File(resources, "sde.png")
				.getAbsolutePath());
		dbvaIcon = new ImageIcon(new File(resources, "dbva.png")
				.getAbsolutePath());
		lzIcon = new ImageIcon(new File(resources,
				"lz.png")
				.getAbsolutePath());
		agIcon = new ImageIcon(new File(resources,
				"ag.png")
				.getAbsolutePath());
	}

	public void valueChanged(ListSelectionEvent lse) {
		// getSelectedRow gives -1 when nothing is selected, and that case falls through to the
		// reset branch below.
		int i = table.getSelectedRow();
		if (i > -1) {
			ProductRow row = model.getRow(i);
			// "vp", "lz" and "ag" must match exactly, while codes starting with "sde" or "dbva"
			// match by prefix. An unrecognised code is logged and shows no icon.
			if (row.id.equals("vp")) {
				iconLabel.setIcon(vpIcon);
			} else if (row.id.startsWith("sde")) {
				iconLabel.setIcon(sdeIcon);
			} else if (row.id.startsWith("dbva")) {
				iconLabel.setIcon(dbvaIcon);
			} else if (row.id.equals("lz")) {
				iconLabel.setIcon(lzIcon);
			} else if (row.id.equals("ag")) {
				iconLabel.setIcon(agIcon);
			} else {
				Log.log(">> no icon: " + row.id);
				iconLabel.setIcon(null);
			}
			nameLabel.setText(row.name);
			// Uses the same rule as ProductRow: Simulacian is shown alone, and any other edition
			// gets " Edition" appended.
			if("Simulacian".equals(row.edition))	
				editionLabel.setText(row.edition);
			else
				editionLabel.setText(row.edition + " Edition");
			owner.setSelectedProduct(row.product);
		} else {
			iconLabel.setIcon(null);
			nameLabel.setText("-");
			editionLabel.setText("-");
			owner.setSelectedProduct(null);
		}
	}
}
