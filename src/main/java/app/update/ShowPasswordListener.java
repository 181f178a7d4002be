/*
 * Toggles the password field between masked and plain text. On selection it saves the current echo
 * character and sets it to zero; on deselection it restores the saved one, which is '*' before any
 * selection.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ShowPasswordListener implements ItemListener {
    private char hiddenEchoChar;
    final ProxySettingPanel panel;

    ShowPasswordListener(ProxySettingPanel owner) {
        panel = owner;
        hiddenEchoChar = '*';
    }

    public void itemStateChanged(ItemEvent e) {
        if (panel.showPasswordCheck.isSelected()) {
            hiddenEchoChar = panel.passwordField.getEchoChar();
            panel.passwordField.setEchoChar((char) 0);
        } else
            panel.passwordField.setEchoChar(hiddenEchoChar);
    }
}
