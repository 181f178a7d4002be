package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * First page of the stand-alone update wizard: before the check runs, the user may open the
 * proxy settings (in a dialog) through the "Proxy Setting..." button.
 */
public class ProxyDialogOwner extends WizardPage {
    final ProxyPanel proxySettings = new ProxyPanel();

    private final JPanel panel;

    public ProxyDialogOwner() {
        JTextArea text = UiHelper.createTextArea("The update program connects to the update server through the Internet. "
                + "If your network requires a proxy server, configure it before going on.");
        JButton proxyButton = new JButton("Proxy Setting...");
        proxyButton.addActionListener(new ProxySettingListener2(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttons.setOpaque(false);
        buttons.add(proxyButton);
        panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(text, BorderLayout.NORTH);
        panel.add(buttons, BorderLayout.CENTER);
    }

    public Component getComponent() {
        return panel;
    }

    public String getTitle() {
        return "Proxy Setting";
    }

    public String getDescription() {
        return "Configure the proxy server if needed.";
    }
}
