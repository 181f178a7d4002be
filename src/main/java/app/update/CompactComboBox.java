package app.update;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A combo box that a layout may make narrower than its longest item; its drop-down list still
 * opens wide enough to show every item in full.
 */
public class CompactComboBox extends JComboBox {

    public CompactComboBox(ComboBoxModel model) {
        super(model);
        addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                widenPopup();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        size.width = getInsets().left + getInsets().right;
        return size;
    }

    private void widenPopup() {
        Object child = getUI().getAccessibleChild(this, 0);
        if (child instanceof ComboPopup) {
            JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, ((ComboPopup) child).getList());
            if (scroll != null) {
                int width = Math.max(getWidth(), ((ComboPopup) child).getList().getPreferredSize().width
                        + scroll.getVerticalScrollBar().getPreferredSize().width);
                Dimension size = scroll.getPreferredSize();
                size.width = width;
                scroll.setPreferredSize(size);
                scroll.setMaximumSize(size);
            }
        }
    }
}
