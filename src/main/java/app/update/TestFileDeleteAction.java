/*
 * Action that copies the owner's URL field into the given text component, resolves that URL to an
 * update server list, and deletes the cached update info file of its default server. Each outcome
 * is reported in a dialog on the owner panel's root window: Failed when no default server resolves
 * or no existing file is found, and Success after the delete call.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

class TestFileDeleteAction
    implements ActionListener
{

    final JTextComponent textComponent;
    final ProxySettingPanel owner;

    TestFileDeleteAction(ProxySettingPanel proxysettingpanel, JTextComponent jtextcomponent)
    {
        owner = proxysettingpanel;
        textComponent = jtextcomponent;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        String s = owner.urlField.getText();
        textComponent.setText(s);
        UpdateServerList updateserverlist = UpdateSourcePanel.resolveSource(s);
        if(updateserverlist == null || updateserverlist.defaultServer == null)
        {
            DialogUtils.showMessage(SwingUtilities.getRoot(owner.getPanel()), "Failed.", "Test", JOptionPane.ERROR_MESSAGE);
            return;
        }
        File file = UpdateXml.getUpdateInfoFile(updateserverlist.defaultServer);
        if(file == null || !file.exists())
        {
            DialogUtils.showMessage(SwingUtilities.getRoot(owner.getPanel()), "Failed.", "Test", JOptionPane.ERROR_MESSAGE);
        } else
        {
            file.delete();
            DialogUtils.showMessage(SwingUtilities.getRoot(owner.getPanel()), "Success.", "Test", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
