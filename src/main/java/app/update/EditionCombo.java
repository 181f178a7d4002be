package app.update;

import java.awt.Component;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Chooser of a product's edition; it starts on the current edition, or on the default one when
 * the current edition is not offered.
 */
public class EditionCombo {

    private final JComboBox combo;

    public EditionCombo(String[] editions, String current, String defaultEdition) {
        JComboBox combo = new JComboBox(editions);
        combo.setSelectedItem(contains(editions, current) ? current : defaultEdition);
        this.combo = combo;
    }

    private static boolean contains(String[] editions, String edition) {
        for (int i = 0; i < editions.length; i++) {
            if (editions[i].equals(edition)) {
                return true;
            }
        }
        return false;
    }

    public void addItemListener(ItemListener listener) {
        combo.addItemListener(listener);
    }

    public Component getComponent() {
        return combo;
    }

    public String getSelectedEdition() {
        return (String) combo.getSelectedItem();
    }
}
