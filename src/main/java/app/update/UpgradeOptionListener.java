/*
 * Reacts to one upgrade radio button by keeping the owning UpgradePanel's selectedVersion in step
 * with it. When the chosen version lacks maintenance, it inserts one explanatory label directly
 * under the button and asks the user to confirm. Declining restores the previous choice through
 * the shared selection listener or, without one, by selecting the extra button passed in. Events
 * not cut short are then forwarded to the shared selection listener so it can record the newly
 * selected button. Every panel and label it touches belongs to the owner.
 */
package app.update;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

class UpgradeOptionListener implements ItemListener {
    final VersionUpgrade version;
    final JRadioButton button;
    /**
     * Computed once per version by checkForUpgrades; true means no license warning or confirmation
     * is shown for this button.
     */
    final boolean hasMaintenance;
    /**
     * Shared by every button built in one checkForUpgrades call; its flags pick which message
     * appears.
     */
    final LicenseFlags licenseState;
    /**
     * Receives the hidden button from checkForUpgrades; selecting it clears the visible choice
     * when there is no selection listener.
     */
    final JRadioButton firstButton;
    final UpgradePanel owner;
    
    UpgradeOptionListener(UpgradePanel owner, VersionUpgrade version, JRadioButton button, boolean hasMaintenance, LicenseFlags licenseState, JRadioButton firstButton) {
        this.owner = owner;
        this.version = version;
        this.button = button;
        this.hasMaintenance = hasMaintenance;
        this.licenseState = licenseState;
        this.firstButton = firstButton;
    }
    
    public void itemStateChanged(ItemEvent evt) {
        // Clears only when the version losing selection is the one currently recorded, so a
        // deselect arriving for another button leaves a newer choice intact.
        if( evt.getStateChange()==ItemEvent.DESELECTED && version.equals(owner.selectedVersion) ) {
            owner.selectedVersion = null;
        }
        if( button.isSelected() )
        {
            owner.selectedVersion = version;
            
            // Message priority without maintenance: floating license first, then expired
            // subscription, then missing upgrade entitlement, and otherwise no license at all.
            if( !hasMaintenance )
            {
                HyperlinkLabel messageLabel;
                if( licenseState.isFloatingLicense() )
                {
                    messageLabel = owner.floatingLicenseMessage;
                    messageLabel.setText("Your floating license server is using an old version license. Please contact your license server administrator to upgrade the key to the new version.");
                }
                else
                {
                    if( licenseState.isSubscriptionExpired() )
                    {
                        messageLabel = owner.subscriptionExpiredMessage;
                        // Rebuilt on each selection so the text names the version on this button.
                        messageLabel.setText("Your subscription has expired. If you want to keep using "+UpgradePanel.buildVersionLabel(version)+", please login to Customer Service Center to extend your subscription.");
                        messageLabel.setLinkListener(new LinkClickHandler(), true);
                        messageLabel.setLinks(new Link[] {
                                new Link("https://cs.acme.example/", "Customer Service Center")
                        });
                    }
                    else if( licenseState.isNoUpgradeEntitlement() )
                    {
                        messageLabel = owner.upgradeEntitlementMessage;
                        messageLabel.setText("Your license key does not entitle you to upgrade to a new version. Please login to Customer Service Center to buy software maintenance to get the upgrade.");
                        messageLabel.setLinkListener(new LinkClickHandler(), true);
                        messageLabel.setLinks(new Link[] {
                                new Link("https://cs.acme.example/", "Customer Service Center")
                        });
                    }
                    else
                    {
                        messageLabel = owner.noLicenseMessage;
                        messageLabel.setText("You have no valid license key in your machine, please consider to purchase one from Acme online shop.");
                        messageLabel.setLinkListener(new LinkClickHandler(), true);
                        messageLabel.setLinks(new Link[] {
                                new Link("www.acme.example/shop/", "Acme online shop")
                        });
                    }
                }
                // All four labels are removed first so at most one message is in the panel,
                // whichever button showed it before.
                owner.panel.remove(owner.floatingLicenseMessage);
                owner.panel.remove(owner.upgradeEntitlementMessage);
                owner.panel.remove(owner.subscriptionExpiredMessage);
                owner.panel.remove(owner.noLicenseMessage);
                
                // Finds this button's position among the panel children; the label is inserted
                // right after it so it appears below the chosen option in the one-column grid.
                int buttonIndex = -1;
                Component cc[] = owner.panel.getComponents();
                int n2 = cc==null ? 0 : cc.length;
                for( int j = 0; j<n2; j++ )
                {
                    if( cc[j]==button )
                    {
                        buttonIndex = j;
                        break;
                    }
                }
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.anchor = GridBagConstraints.WEST;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.weightx = 1.0;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                // Indents the message under its radio button.
                gbc.insets.left = 14;
                if( buttonIndex>-1 )
                {
                    owner.panel.add(messageLabel, gbc, buttonIndex+1);
                }
                else
                {
                    owner.panel.add(messageLabel, gbc);
                }
                messageLabel.setVisible(true);
                // Revalidating the parent makes the layout account for the inserted label.
                if( owner.panel.getParent()!=null && owner.panel.getParent() instanceof JComponent )
                {
                    ((JComponent)owner.panel.getParent()).revalidate();
                    ((JComponent)owner.panel.getParent()).repaint();
                }
                
                int reply;
                // No question is asked when the shared listener still remembers this button as
                // selected, as when selectDefault reselects a version the user already confirmed;
                // zero equals YES_OPTION, so the flow continues.
                if( owner.radioButtonSelectionListener!=null && owner.radioButtonSelectionListener.selectedButton==button ) reply = 0;
                else
                {
                    reply = DialogUtils.showConfirmDialog(SwingUtilities.getRoot(button), 
                        "You have no license for the new version.\nAre you sure you want to continue upgrading?", "No Maintenance", 
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                }
                // Declining selects the previous button or the hidden one, which fires a deselect
                // on this button and clears owner.selectedVersion at the top of this method;
                // returning skips the forward at the end, so the shared listener keeps its earlier
                // button.
                if( reply!=JOptionPane.YES_OPTION )
                {
                    if( owner.radioButtonSelectionListener!=null ) owner.radioButtonSelectionListener.selectDefault();
                    else firstButton.setSelected(true);
                    return;
                }
            }
            else
            {
                // With maintenance, any message left from another button is removed and nothing is
                // asked.
                owner.panel.remove(owner.floatingLicenseMessage);
                owner.panel.remove(owner.upgradeEntitlementMessage);
                owner.panel.remove(owner.subscriptionExpiredMessage);
                owner.panel.remove(owner.noLicenseMessage);
                if( owner.panel.getParent()!=null && owner.panel.getParent() instanceof JComponent )
                {
                    ((JComponent)owner.panel.getParent()).revalidate();
                    ((JComponent)owner.panel.getParent()).repaint();
                }
            }
        }
        // Forwarding last lets the shared listener record this button as selected only after
        // confirmation or when no check was needed.
        if( owner.radioButtonSelectionListener!=null )
            owner.radioButtonSelectionListener.itemStateChanged(evt);
    }
}
