package app.update;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

/**
 * Lays out the rows of the update file list: per row the file name, size and progress cells side
 * by side under the three column labels, and below them the row's panel across the full width.
 * The column labels (in the scroll pane's header) get the same x and width as their columns.
 */
class RowLayout implements LayoutManager {
    private final JLabel fileLabel;

    private final JLabel sizeLabel;

    private final JLabel statusLabel;

    private final List rows = new ArrayList();

    RowLayout(JLabel fileLabel, JLabel sizeLabel, JLabel statusLabel) {
        this.fileLabel = fileLabel;
        this.sizeLabel = sizeLabel;
        this.statusLabel = statusLabel;
    }

    /** Forgets every row. */
    public void clear() {
        rows.clear();
    }

    public void addRow(UpdateItem item) {
        rows.add(item);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /** The widths of the size and progress columns: the widest label or cell of each. */
    private int[] columnWidths() {
        int size = sizeLabel.getPreferredSize().width;
        int status = statusLabel.getPreferredSize().width;
        for (Iterator it = rows.iterator(); it.hasNext();) {
            UpdateItem item = (UpdateItem) it.next();
            size = Math.max(size, item.sizeLabel.getPreferredSize().width);
            status = Math.max(status, item.statusLabel.getPreferredSize().width);
        }
        return new int[] { size, status };
    }

    private int rowHeight(UpdateItem item) {
        int height = 0;
        if (item.nameLabel.isVisible()) {
            height = Math.max(item.nameLabel.getPreferredSize().height,
                    Math.max(item.sizeLabel.getPreferredSize().height, item.statusLabel.getPreferredSize().height));
        }
        return height;
    }

    public Dimension preferredLayoutSize(Container parent) {
        int[] widths = columnWidths();
        int width = fileLabel.getPreferredSize().width + widths[0] + widths[1];
        int height = 0;
        for (Iterator it = rows.iterator(); it.hasNext();) {
            UpdateItem item = (UpdateItem) it.next();
            width = Math.max(width, item.nameLabel.getPreferredSize().width + widths[0] + widths[1]);
            height += rowHeight(item);
            if (item.panel.isVisible()) {
                height += item.panel.getPreferredSize().height;
            }
        }
        Insets insets = parent.getInsets();
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int[] widths = columnWidths();
        int width = parent.getWidth() - insets.left - insets.right;
        int nameWidth = Math.max(0, width - widths[0] - widths[1]);
        int x = insets.left;

        int headerHeight = fileLabel.getPreferredSize().height;
        fileLabel.setBounds(x, 0, nameWidth, headerHeight);
        sizeLabel.setBounds(x + nameWidth, 0, widths[0], headerHeight);
        statusLabel.setBounds(x + nameWidth + widths[0], 0, widths[1], headerHeight);
        Container header = fileLabel.getParent();
        if (header != null) {
            header.setPreferredSize(new Dimension(parent.getWidth(), headerHeight));
        }

        int y = insets.top;
        for (Iterator it = rows.iterator(); it.hasNext();) {
            UpdateItem item = (UpdateItem) it.next();
            int height = rowHeight(item);
            item.nameLabel.setBounds(x, y, nameWidth, height);
            item.sizeLabel.setBounds(x + nameWidth, y, widths[0], height);
            item.statusLabel.setBounds(x + nameWidth + widths[0], y, widths[1], height);
            y += height;
            if (item.panel.isVisible()) {
                int panelHeight = item.panel.getPreferredSize().height;
                item.panel.setBounds(x, y, width, panelHeight);
                y += panelHeight;
            } else {
                item.panel.setBounds(x, y, width, 0);
            }
        }
    }
}
