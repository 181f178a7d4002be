/*
 * Wizard page offering three exclusive installation types, Server and Admin, Server Only and Admin
 * Only, with Server and Admin preselected. createOption() builds each bold radio button with an
 * indented description line below it, and the three buttons share one ButtonGroup. canProceed()
 * records the choice in the project as mode 1, 2 or 3, which AdminConfigScreen reads. It also sets
 * auto start from two install4j installer variables before deferring to the superclass.
 */
package app.update;

import com.install4j.api.context.Context;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class InstallTypeScreen extends WizardPage {
    /**
     * Root panel, built once in the constructor and returned by getComponent().
     */
    private final JComponent content;
    private final AbstractButton serverAndAdminButton;
    private final AbstractButton serverOnlyButton;
    private final AbstractButton adminOnlyButton;

    public InstallTypeScreen() {
        JComponent titleComponent = UiHelper.createTitle("Installation Type");
        JLabel promptLabel = new JLabel("Please select an installation type");
        JPanel headerPanel = new JPanel(new BorderLayout());
        headerPanel.setOpaque(false);
        headerPanel.add(promptLabel, "Center");
        JComponent headerSection = headerPanel;
        JTextArea descriptionArea1 = UiHelper.createTextArea();
        descriptionArea1.setText("\"Server\" is the application that handles requests from the clients to perform teamwork operations like checkout, commit and conflicts detection and resolution.");
        JTextArea descriptionArea2 = UiHelper.createTextArea();
        descriptionArea2.setText("\"Admin\" is the application that maintains users and projects of the Server.");
        JPanel descriptionPanel = new JPanel();
        descriptionPanel.setLayout(new BoxLayout(descriptionPanel, BoxLayout.Y_AXIS));
        descriptionPanel.setOpaque(false);
        descriptionPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
        descriptionPanel.add(descriptionArea1);
        descriptionPanel.add(Box.createVerticalStrut(5));
        descriptionPanel.add(descriptionArea2);
        
        // Each createOption() call returns the row panel at index 0 and its radio button at index
        // 1. Only the button is kept as a field, so canProceed() can read its state.
        JComponent[] serverAdminOption = createOption("Server and Admin", "Install Server and Admin (Recommended).");
        JComponent serverAdminRow = serverAdminOption[0];
        this.serverAndAdminButton = (AbstractButton) serverAdminOption[1];
        
        JComponent[] serverOnlyOption = createOption("Server Only", "Install Server only.");
        JComponent serverOnlyRow = serverOnlyOption[0];
        this.serverOnlyButton = (AbstractButton) serverOnlyOption[1];
        
        JComponent[] adminOnlyOption = createOption("Admin Only", "Install Admin only.");
        JComponent adminOnlyRow = adminOnlyOption[0];
        this.adminOnlyButton = (AbstractButton) adminOnlyOption[1];
        
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.serverAndAdminButton);
        buttonGroup.add(this.serverOnlyButton);
        buttonGroup.add(this.adminOnlyButton);
        // A default selection means one of the three branches in canProceed() always matches.
        this.serverAndAdminButton.setSelected(true);
        
        JPanel optionsPanel = new JPanel();
        optionsPanel.setOpaque(false);
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
        optionsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        // Vertical order: the prompt, the three option rows, then the two explanatory texts,
        // separated by 5-pixel struts inside a 10-pixel margin.
        optionsPanel.add(headerSection);
        optionsPanel.add(Box.createVerticalStrut(5));
        optionsPanel.add(serverAdminRow);
        optionsPanel.add(Box.createVerticalStrut(5));
        optionsPanel.add(serverOnlyRow);
        optionsPanel.add(Box.createVerticalStrut(5));
        optionsPanel.add(adminOnlyRow);
        optionsPanel.add(Box.createVerticalStrut(5));
        optionsPanel.add(descriptionPanel);
        
        JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.setOpaque(false);
        outerPanel.add(titleComponent, "North");
        outerPanel.add(optionsPanel, "Center");
        
        this.content = outerPanel;
    }

    @Override
    public Component getComponent() {
        return this.content;
    }

    public String getTitle() {
        return "Installation Type";
    }

    public String getDescription() {
        return "Choose the Installation Type that best suits your needs.";
    }

    public boolean isApplicable() {
        return true;
    }

    @Override
    public void start() {
        // start() does not reset the selection, so focus moves to the first button while any
        // earlier choice stays selected.
        this.serverAndAdminButton.requestFocus();
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean canProceed() {
        Boolean selected;
        TeamworkServerConfig config = (TeamworkServerConfig) InstallerEnvironment.getInstance().getProject();
        Context installerContext = ((WizardContextService) InstallerEnvironment.getInstance().getInstallerService()).getInstallerContext();
        // getVariable returns Object; anything other than a Boolean, including null, counts as not
        // selected.
        Object variable = installerContext.getVariable("sys.service.selected.4");
        if (variable instanceof Boolean) {
            selected = (Boolean) variable;
        } else {
            selected = false;
        }
        // Auto start is only ever set to true here. The service must be selected, and its startup
        // type variable must equal "auto"; calling equals on the literal also copes with a null
        // variable. Otherwise the config's auto start value is left as it was.
        if (selected.booleanValue() && "auto".equals(installerContext.getVariable("sys.service.startupType.4"))) {
            config.setAutoStart(true);
        }
        // Server and Admin maps to mode 1, Server Only to 2 and Admin Only to 3. AdminConfigScreen
        // keeps its page only for 3.
        if (this.serverAndAdminButton.isSelected()) {
            config.setMode(1);
        } else if (this.serverOnlyButton.isSelected()) {
            config.setMode(2);
        } else if (this.adminOnlyButton.isSelected()) {
            config.setMode(3);
        }
        return super.canProceed();
    }

    // Returns the option row and its radio button
    private JComponent[] createOption(String title, String description) {
        JRadioButton optionButton = new JRadioButton(title);
        optionButton.setFont(optionButton.getFont().deriveFont(Font.BOLD));
        optionButton.setOpaque(false);
        JLabel descriptionLabel = new JLabel();
        // The 20-pixel left border indents the description under the button text.
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 10));
        descriptionLabel.setText(description);
        JComponent buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setOpaque(false);
        // Wrapping the button in a West-anchored panel keeps it at its preferred width on the left
        // instead of stretching across the row.
        buttonPanel.add(optionButton, "West");
        JComponent optionPanel = new JPanel(new BorderLayout());
        optionPanel.setOpaque(false);
        optionPanel.add(buttonPanel, "North");
        optionPanel.add(descriptionLabel, "South");
        // Callers rely on this order and cast element 1 to AbstractButton.
        return new JComponent[]{optionPanel, optionButton};
    }
}
