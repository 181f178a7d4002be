/*
 * Wizard page titled for IDE integration whose start does no work of its own. It posts an
 * IdeIntegrationFinisher to the event queue, so the wizard moves on once start has returned.
 * Cancel is refused with a warning, and Next and Back stay disabled.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class IdeIntegrationPage extends WizardPage {

    private final JComponent panel;

    public IdeIntegrationPage() {
        JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BorderLayout());
        panel = content;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    public String getTitle() {
        return "Finalizing IDE integration";
    }

    public String getDescription() {
        return "Please wait, may process few minutes especially for IDE Integration for Visual Studio.";
    }

    public boolean isSkippable() {
        return false;
    }

    @Override
    public void start() {
        // invokeLater defers the move to the next page until start and its caller have returned to
        // the event loop.
        SwingUtilities.invokeLater(new IdeIntegrationFinisher(this));
    }

    @Override
    public void clear() {
        panel.removeAll();
    }

    @Override
    public boolean onCancel() {
        DialogUtils.showMessage(SwingUtilities.getRoot(getComponent()), "Cannot cancel the process", InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.WARNING_MESSAGE);
        // Returning false keeps the page open after the warning.
        return false;
    }

    @Override
    public boolean isNextEnabled() {
        return false;
    }

    @Override
    public boolean isBackable() {
        return false;
    }

    public boolean isAutoAdvance() {
        return false;
    }

    public boolean isRepeatable() {
        return false;
    }

}
