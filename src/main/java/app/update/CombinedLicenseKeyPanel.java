/*
 * Builds a Swing panel with a "Combined License Key" radio button and a value view on its top row
 * and a key-entry panel below it. It exposes the container, the button and the key panel so a
 * caller can place the panel, group the button and read the key.
 */
package app.update;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel for Combined License Key.
 */
public class CombinedLicenseKeyPanel {

    private final JComponent panel;

    private final AbstractButton button;

    private final KeyPanel keyPanel;

    public CombinedLicenseKeyPanel(String key) {
        JComponent panel = new JPanel(new BorderLayout());
        JRadioButton button = new JRadioButton("Combined License Key");
        button.setOpaque(false);

        panel.setOpaque(false);

        KeyEntry valueView = new ColoredMessageView(null);
        // The same valueView instance goes into the KeyPanel and onto the EAST side of the top
        // row, so one view is shared by both.
        final KeyPanel keyPanel = new KeyPanel(valueView, new KeyValue2(key), new KeyFormatter());
        keyPanel.getComponent().setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));

        JComponent top = new JPanel(new BorderLayout());
        top.setOpaque(false);

        top.add(valueView.getComponent(), BorderLayout.EAST);
        top.add(button, BorderLayout.WEST);

        UiHelper.link(button, valueView.getComponent());

        panel.add(top, BorderLayout.NORTH);
        panel.add(keyPanel.getComponent(), BorderLayout.CENTER);

        // The fields are set from the locals last, so each getter returns exactly the components
        // wired above.
        this.button = button;
        this.panel = panel;
        this.keyPanel = keyPanel;
    }

    public JComponent getComponent() {
        return panel;
    }

    public AbstractButton getButton() {
        return button;
    }

    public KeyPanel getKeyPanel() {
        return keyPanel;
    }

}
