/*
 * Wizard page that looks up update servers for the installed build and decides whether the wizard
 * may move on. activate queues an UpdateCheckRunnable on the event thread, which calls
 * loadUpdateInfo and passes the result to handleUpdateInfo. A true result makes the runnable
 * advance the wizard, while false either redirects navigation through navigateWithUrl or shows an
 * error dialog. The busy flag doubles as the finishable state and picks the foreground color of
 * the components captured by decorate.
 */
package app.update;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class UpdatePage
    implements Page
{

    private final JComponent panel;
    final UpdateController wizard;
    private StepWizard handler;
    private JComponent helpPanel;
    private JComponent contentComponent;

    public UpdatePage(UpdateController wizard)
    {
        this.wizard = wizard;
        JComponent titleLabel = UiHelper.createTitle("Update to latest patch");
        titleLabel.setForeground(Color.black);
        titleLabel.setFont(titleLabel.getFont().deriveFont(20F));
        JTextArea messageTextArea = UiHelper.createTextArea("Checking...");
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
        panel.setOpaque(false);
        GridBagLayout gridbaglayout = new GridBagLayout();
        panel.setLayout(gridbaglayout);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbaglayout.setConstraints(titleLabel, gridbagconstraints);
        // These insets are set on the shared constraints after the title's copy was stored, so
        // only the message area is shifted 14 pixels down and 28 right.
        gridbagconstraints.insets.top += 14;
        gridbagconstraints.insets.left += 28;
        gridbaglayout.setConstraints(messageTextArea, gridbagconstraints);
        panel.add(titleLabel);
        panel.add(messageTextArea);
        this.panel = panel;
    }

    public void setWizard(StepWizard handler)
    {
        this.handler = handler;
    }

    public StepWizard getWizard()
    {
        return handler;
    }

    public String getTitle()
    {
        return "Update to latest patch";
    }

    public boolean isFinishable()
    {
        return busy;
    }

    /**
     * Starts false, so the page is not finishable and decorated text is gray until setBusy(true)
     * is called.
     */
    private boolean busy = false;

    public void setBusy(boolean busy)
    {
        this.busy = busy;
        // Both references stay null until decorate has run, hence the checks.
        if(helpPanel != null)
            helpPanel.setForeground(foregroundFor(helpPanel));
        if(contentComponent != null)
            contentComponent.setForeground(foregroundFor(contentComponent));
    }

    public void activate()
    {
        // invokeLater runs the lookup in a later event on the Swing event thread, so activate
        // returns before any server is contacted.
        SwingUtilities.invokeLater(new UpdateCheckRunnable(this));
    }


    public void onBegin()
    {
        wizard.refreshButtons();
        wizard.updateNavigation();
    }

    public void resetProgress()
    {
        wizard.refreshButtons();
        wizard.updateNavigation();
    }

    final UpdateServerList loadUpdateInfo()
    {
        // The installed product's build and version select which server list is fetched.
        ProductInfo4 productInfo = UpdateXml.readProductInfo();
        return UpdateClient.fetchServerListFromPatch(productInfo.getBuild(), productInfo.getVersion());
    }

    final boolean handleUpdateInfo(UpdateServerList serverList, boolean bSave)
    {
        // The lookup result is recorded in the wizard state first, even when it is null or failed.
        InstallerEnvironment.getInstance().getWizardState().applyLookupResult(serverList);
        // A failed lookup still returns true, so the caller advances without building or saving
        // settings.
        if(serverList != null && serverList.failed)
            return true;
        // With no list or no default server, navigation is redirected with a null URL, and false
        // keeps the wizard from advancing.
        if(serverList == null || serverList.defaultServer == null)
        {
        	wizard.navigateWithUrl(getWizard(), true, null);
        	return false;
        } else
        {
        	UpdateServer server = serverList.defaultServer;
            UpdateSettings result = new UpdateSettings();

        	File localPatch = InstallerEnvironment.getInstance().getWizardState().getCachedFile();
            // A custom source stores the file part of its URL as the local path, plus its servers
            // URL, with no server; whether a cached patch exists is checked only further down.
            if(server.isCustomSource())
            {
                result.setLocalPath(server.getUrl().getFile());
                result.setServersUrl(server.getServersUrl());
                result.setServer(null);
                result.setSpecified(true);
            } else
            {
                // A standard server stores its URL in external form and needs the cached patch
                // right away; without it, navigation is redirected before anything is saved.
                result.setServer(server.getUrl().toExternalForm());
                result.setLocalPath(null);
                if (localPatch == null || !localPatch.exists()) {
                	wizard.navigateWithUrl(getWizard(), true, null);
                	return false;
                }
            }
            if(bSave)
                InstallerProperties2.saveUpdateSettings(result);
            // A standard server reaches this point only with an existing cached file, so the error
            // branch below is reached only for custom sources.
            if (localPatch != null && localPatch.exists())
            	return true;
            else
            {
            	if (server.getAddress() != null && server.getAddress().indexOf("version=") > 0)
            		JOptionPane.showMessageDialog(SwingUtilities.getRoot(getPanel()),"Selected Server cannot return valid version. The URL should not include \"?version=\".","Error",JOptionPane.ERROR_MESSAGE);
            	else
            		JOptionPane.showMessageDialog(SwingUtilities.getRoot(getPanel()),"Selected Server is not a Update Server","Error",JOptionPane.ERROR_MESSAGE);
            	return false;
            }
        }
    }

    public JComponent getPanel()
    {
        return panel;
    }

    public JComponent getBottomComponent()
    {
        return null;
    }

    public boolean isAdvanceable()
    {
        // The page never reports itself advanceable; its own path forward is the goNext call in
        // UpdateCheckRunnable.
        return false;
    }

    public Color foregroundFor(JComponent jcomponent)
    {
        // Finishable means busy here: it gives the look-and-feel label color, or black when the
        // UIManager has no such key; otherwise it gives a fixed gray.
        if(isFinishable())
        {
            Color color = UIManager.getColor("Label.forecolor");
            if(color == null)
                return Color.black;
            else
                return color;
        } else
        {
            return new Color(160, 160, 160);
        }
    }

    /**
     * Besides the given component, the help panel and wrapped content captured by decorate are
     * recolored too.
     */
    public void applyForeground(JComponent jcomponent)
    {
        jcomponent.setForeground(foregroundFor(jcomponent));
        if(helpPanel != null)
            helpPanel.setForeground(foregroundFor(helpPanel));
        if(contentComponent != null)
            contentComponent.setForeground(foregroundFor(contentComponent));
    }

    public JComponent decorate(JComponent jcomponent)
    {
        // Layout mode is fixed; modes 1 and 2 are alternative arrangements of the help button
        byte layoutMode = 3;
        JPanel jpanel = new JPanel();
        jpanel.setOpaque(false);
        // Each call replaces the captured references, so setBusy and applyForeground recolor only
        // the most recently decorated content.
        contentComponent = jcomponent;
        helpPanel = jpanel;
        ImageIcon imageicon = IconLoader.getInstance().loadIcon("update2/Help.png");
        HelpButton helpbutton = new HelpButton((Icon) imageicon);
        GridBagLayout gridbaglayout = new GridBagLayout();
        jpanel.setLayout(gridbaglayout);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        // With layoutMode fixed at 3, the last branch runs: the content is anchored WEST with
        // default weight and no fill.
        if(layoutMode == 2)
        {
            gridbagconstraints.weightx = 1.0D;
            gridbagconstraints.anchor = GridBagConstraints.EAST;
        } else
        if(layoutMode == 1)
        {
            gridbagconstraints.weightx = 1.0D;
            gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        } else
        {
            gridbagconstraints.anchor = GridBagConstraints.WEST;
        }
        gridbaglayout.setConstraints(jcomponent, gridbagconstraints);
        // The 2-pixel left inset separates the help button from the content; with weightx 1 the
        // button takes the spare width, and the NORTHWEST anchor set below keeps it at the top,
        // right after the content.
        gridbagconstraints.insets.left = 2;
        if(layoutMode == 3 || layoutMode == 2)
        {
            gridbagconstraints.weightx = 1.0D;
            gridbagconstraints.anchor = GridBagConstraints.WEST;
        } else
        {
            gridbagconstraints.weightx = 0.0D;
            gridbagconstraints.fill = GridBagConstraints.NONE;
        }
        // Overrides the anchor set just above, so the help button is always anchored NORTHWEST.
        gridbagconstraints.anchor = GridBagConstraints.NORTHWEST;
        // RELATIVE makes the help button the next-to-last cell of the row.
        gridbagconstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridbaglayout.setConstraints(helpbutton, gridbagconstraints);
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.weighty = 1.0D;
        if(layoutMode != 2)
            gridbagconstraints.insets.left = 30;
        gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
        jpanel.add(jcomponent);
        jpanel.add(helpbutton);
        // The help button's action goes to a PatchNoticeListener that is given this page.
        helpbutton.addActionListener(new PatchNoticeListener(this));
        return jpanel;
    }

}
