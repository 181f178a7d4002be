/*
 * Runnable that shows an information dialog explaining what the pre-configuration file is for and
 * how a team can share it. The panel's titled container receives it when the panel is built.
 */
package app.update;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class ShowPreConfigHelp implements Runnable
{
    final PreConfigPanel owner;

    ShowPreConfigHelp( PreConfigPanel owner )
    {
        this.owner = owner;
    }

    public void run()
    {
        // The dialog is parented to the top-level container that SwingUtilities.getRoot finds for
        // the panel, not to the inner panel.
        DialogUtils
                .showMessage(
                        SwingUtilities.getRoot( owner.panel ),
                        "Pre-configuration file is made for specifying floating license configuration.\n"
                                + "Administrator can prepare an XML file to specify the floating license server information, and upload to Intranet Web server or shared drive.\n"
                                + "Each team member can point to the Pre-configuration XML file to apply the floating license server configuration without inputting manually.",
                        "Pre-Configuration File", JOptionPane.INFORMATION_MESSAGE );

    }
}
