/*
 * Builds the wizard page where the user chooses where updates come from and where the
 * configuration goes. The choices are automatic mode with a server list or a random server, manual
 * mode with a URL or local path, a destination directory, and proxy settings. The small listener
 * classes get this page and read or toggle its package-visible fields, so those fields are their
 * shared state. On the first start the page checks the proxy, loads servers and restores saved
 * settings. canProceed turns the choices into a server on the wizard state and a config file on
 * the project, then validates them.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SynchronizerConfigPage extends WizardPage
{
  private final JComponent panel;

  final JRadioButton automaticRadio;

  final JRadioButton manualRadio;

  /**
   * When checked in automatic mode, getSelectedServer returns null, meaning no specific server.
   */
  final JCheckBox randomCheck;

  /**
   * Holds UpdateServer entries; loadServers empties and refills it.
   */
  private DefaultComboBoxModel serverModel;

  /**
   * Free text holding either an existing local path or a server address; it is read only in manual
   * mode.
   */
  JTextField urlField;

  /**
   * The destination directory; canProceed turns its text into the project's config file.
   */
  PathInputRow directoryChooser;

  /**
   * Active while the page is shown (start to clear) and while the proxy dialog is open; it also
   * performs the server availability check.
   */
  ProxyPanel proxyPanel;
  
  /**
   * Loading servers and restoring saved settings happen only on the first start, so later visits
   * keep what the user entered.
   */
  private boolean firstTime = true;

  public SynchronizerConfigPage()
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);
    randomCheck = new LabeledCheckBox();
    randomCheck.setOpaque(false);

    automaticRadio = new JRadioButton();
    manualRadio = new JRadioButton();

    automaticRadio.setSelected(true);
    automaticRadio.setOpaque(false);
    manualRadio.setOpaque(false);
    // The group keeps exactly one of the two radios selected; automatic starts as the selected
    // one.
    ButtonGroup group = new ButtonGroup();
    group.add(automaticRadio);
    group.add(manualRadio);

    panel.add(UiHelper.createTextArea("Update Synchronizer Configuration"),
            BorderLayout.NORTH);

    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
    p.setOpaque(false);
    p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(p, BorderLayout.CENTER);

    automaticRadio.setText("Automatic Connection");
    randomCheck.setText("Random");
    JLabel label = new JLabel("Where would you download the update from? ");
    serverModel = new DefaultComboBoxModel();
    final JComboBox serverBox = new CompactComboBox(serverModel);
    serverBox.setRenderer(new ServerCellRenderer(this));
    JLabel label2 = new JLabel("Description: ");
    final JTextField descriptionField = new SimpleTextField();
    descriptionField.setEditable(false);
    final JButton refreshButton = new LabelButton("Refresh Server List");
    refreshButton.setMnemonic('R');
    refreshButton.setOpaque(false);

    JPanel panel2 = new JPanel();
    panel2.setOpaque(false);
    panel2.setLayout(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.HORIZONTAL;
    panel2.add(label, gc);
    panel2.add(randomCheck, gc);
    // REMAINDER ends the first row after the glue; gridx 1 then puts the combo box on the next row
    // under the random box, spanning to the row's end.
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.weightx = 1;
    panel2.add(Box.createGlue(), gc);
    gc.gridx = 1;
    
    panel2.add(serverBox, gc);

    JPanel panel3 = new JPanel(new BorderLayout());
    panel3.setOpaque(false);
    panel3.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
    panel3.add(label2, BorderLayout.WEST);
    panel3.add(descriptionField, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.setOpaque(false);
    buttonPanel.add(refreshButton, BorderLayout.EAST);

    JPanel automaticPane = new JPanel(new BorderLayout());
    automaticPane.setOpaque(false);
    automaticPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
            .createEtchedBorder(), BorderFactory.createEmptyBorder(10, 10, 10,
            10)));
    JPanel automaticComponent = new JPanel();
    automaticComponent.setOpaque(false);
    automaticComponent.setLayout(new BoxLayout(automaticComponent,
            BoxLayout.Y_AXIS));
    automaticComponent.add(panel2);
    automaticComponent.add(Box.createVerticalStrut(5));
    automaticComponent.add(panel3);
    automaticComponent.add(Box.createVerticalStrut(5));
    automaticComponent.add(buttonPanel);

    automaticPane.add(automaticComponent);

    // These listeners get the local controls as arguments because the controls are not fields of
    // the page.
    serverBox.addItemListener(new ServerSelectionListener(this,
            serverBox, descriptionField));

    refreshButton.addActionListener(new RefreshServerListener(this));

    automaticRadio.addItemListener(new AutomaticConnectionListener(this, serverBox, refreshButton,
            descriptionField));
    randomCheck.addItemListener(new RandomConnectionListener(this,serverBox, refreshButton,
            descriptionField));
    
    JPanel rp1 = new JPanel(new BorderLayout());
    rp1.setOpaque(false);
    rp1.add(automaticRadio, BorderLayout.WEST);

    p.add(rp1);

    p.add(automaticPane);

    p.add(Box.createVerticalStrut(5));
    manualRadio.setText("Manual Connection");
    JLabel label3 = new JLabel("Server URL/Local File Path: ");
    urlField = new SimpleTextField();
    // False at this point because automatic is selected; ManualConnectionListener keeps the field
    // in step afterwards.
    urlField.setEnabled(manualRadio.isSelected());
    JPanel manualPane = new JPanel(new BorderLayout());
    manualPane.setOpaque(false);
    manualPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
            .createEtchedBorder(), BorderFactory.createEmptyBorder(10, 10, 10,
            10)));
    manualPane.add(label3, BorderLayout.WEST);
    manualPane.add(urlField, BorderLayout.CENTER);

    JPanel rp2 = new JPanel(new BorderLayout());
    rp2.setOpaque(false);
    rp2.add(manualRadio, BorderLayout.WEST);

    p.add(rp2);
    p.add(manualPane);
    p.add(Box.createVerticalStrut(15));
    manualRadio.addItemListener(new ManualConnectionListener(this));

    directoryChooser = new PathInputRow("Directory: ");
    // If the installation directory cannot be resolved, the field stays empty, and start tries
    // again on the first visit.
    try
    {
      directoryChooser.setText(InstallerEnvironment.getInstance()
              .getInstallationDirectory().getCanonicalPath());
    }
    catch (Exception e)
    {
    }
    directoryChooser.setBrowseAction(new DirectoryBrowseListener(this));

    JPanel directoryPane = new JPanel(new BorderLayout());
    directoryPane.setOpaque(false);
    directoryPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
            .createEtchedBorder(), BorderFactory.createEmptyBorder(10, 10, 10,
            10)));
    directoryPane.add(directoryChooser.getPanel(), BorderLayout.CENTER);

    JPanel label4Pane = new JPanel(new BorderLayout());
    label4Pane.add(new JLabel("Destination:"), BorderLayout.WEST);
    label4Pane.setOpaque(false);
    p.add(label4Pane);
    p.add(directoryPane);
    p.add(Box.createVerticalStrut(15));

    // setup proxy settings
    JButton button = new LabelButton("Proxy Setting");
    button.setMnemonic('P');
    button.setOpaque(false);
    button.addActionListener(new ProxySettingListener(this));

    proxyPanel = new ProxyPanel();
    JComponent proxyComponent = (JComponent) proxyPanel.getComponent();
    // Only the width is fixed, at 500, so the proxy dialog keeps the panel's own preferred height.
    Dimension size = proxyComponent.getPreferredSize();
    size.width = 500;
    proxyComponent.setPreferredSize(size);


    JPanel rightPane = new JPanel(new BorderLayout());
    rightPane.setOpaque(false);
    rightPane.add(button, BorderLayout.EAST);

    p.add(rightPane);

    this.panel = panel;
  }

  /**
   * Empties the model first, so a failed check leaves an empty list. The availability check runs
   * with no server URL and shows nothing itself, so this method shows a generic error. On success
   * it fetches the servers for the local build and version and adds each one. A list flagged as
   * failed still adds what servers it has, then shows the out-of-support message with errorMessage
   * in the place of the version.
   */
  final void loadServers()
  {
    serverModel.removeAllElements();
    if (checkServerAvailable(false, null))
    {
      ProductInfo4 info = UpdateXml.readProductInfo();
      UpdateServerList list = UpdateClient.fetchServerListFor(info.getBuild(),
              info.getVersion());
      UpdateServer[] servers = list == null ? null : list.servers;

      int count = servers == null ? 0 : servers.length;
      for (int i = 0; i < count; i++)
      {
        serverModel.addElement(servers[i]);
      }
      if (list != null && list.failed)
      {
        StringBuilder message = new StringBuilder();
        message.append("The version ");
        message.append(list.errorMessage);
        message.append(" of ").append("Sample Modeler").append(
                " is already out of mainstream support which means ");
        message.append("there are no more updates available. ");
        message.append("If your maintenance period is still active, we ");
        message.append("recommend you upgrade to the latest version as soon as ");
        message.append("possible.");
        String msg = message.toString();
        MessagePane textPane = UiHelper.createMessagePane(msg);
        UiHelper.fitSize(msg, textPane, 560, new Dimension(560, 80));
        JOptionPane.showMessageDialog(this.getWizard().getDialog(),
                textPane, "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
    else
    {
      JOptionPane.showMessageDialog(this.getWizard().getDialog(),
              "Retrieve Servers Failed, Proxy Setting may not be correct...",
              "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

 

  /**
   * Returns null for random automatic mode and the combo selection (which may be null) for
   * automatic mode with a specific server. In manual mode it builds a custom server from the text:
   * an existing local path becomes a file URL, and other text goes to the string factory. A
   * failure there is logged and gives null, which canProceed reports as an invalid address.
   */
  private UpdateServer getSelectedServer()
  {
    if (automaticRadio.isSelected())
      if (randomCheck.isSelected())
        return null;
      else
        return ((UpdateServer) serverModel.getSelectedItem());
    else
    {
      URL url = null;
      String text = urlField.getText();
      File file = new File(text);
      if (file.exists())
      {
        try
        {
          // A failure here leaves url null, so the text falls through to the string-based factory
          // below.
          url = file.toURL();
        }
        catch (Exception e)
        {
        }
      }
      if (url != null)
      {
        return UpdateServer.createSpecified(url, text, true);
      }
      else
      {
        try
        {
          return UpdateServer.createSpecified(text, true);
        }
        catch (Exception ex)
        {
          Log.log(ex);
          return null;
        }
      }
    }
  }

  /**
   * Returns the chosen directory's absolute path, or null when the dialog is cancelled or gives no
   * file. The start path is applied only if it exists; otherwise the chooser opens at its default
   * directory.
   */
  String browseDirectory(String startPath)
  {
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (startPath != null)
    {
      File file = new File(startPath);
      if (file.exists())
        fileChooser.setCurrentDirectory(file);
    }
    int returnVal = fileChooser.showOpenDialog(this.getComponent());
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      File file = fileChooser.getSelectedFile();
      if (file != null)
        return file.getAbsolutePath();
      else
        return null;
    }
    else
      return null;
  }

  /**
   * Delegates to the proxy panel and uses a null URL when no server is given. On failure the panel
   * fills message, with the text in element 0 and the title in element 1, and an error dialog
   * shows them only when showMessage is true.
   */
  private boolean checkServerAvailable(boolean showMessage,
          UpdateServer selectedServer)
  {
    URL url;
    if (selectedServer == null)
      url = null;
    else
      url = selectedServer.getUrl();
    String[] message = new String[2];
    Component[] focus = new Component[1];
    if (proxyPanel.checkAvailable(message, focus, true, url, this.getWizard()
            .getDialog()) == false)
    {
      if (showMessage)
        JOptionPane.showMessageDialog(this.getWizard().getDialog(),
                message[0], message[1], JOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true;
  }

  @Override
  public Component getComponent()
  {
    return panel;
  }

  public String getTitle()
  {
    return "Update Synchronizer";
  }

  public String getDescription()
  {
    return "Setup the Update Synchronizer Configuration.";
  }

  public boolean isRequired()
  {
    return true;
  }

  /**
   * First visit only: saves the project's proxy settings, loads servers, then restores the saved
   * server key and directory. A null key selects random mode. A key that equals a listed server's
   * URL selects that server in specific mode. Any other key switches to manual mode with the key
   * as the URL text. Every visit activates the proxy panel.
   */
  @Override
  public void start()
  {
    if (firstTime)
    {
        firstTime = false;
      ProxySettings2.save(InstallerEnvironment.getInstance()
              .getProject().getProxySettings(), false);
      loadServers();
      KeyValue values = SynchronizerProperties.loadSynchronizerSettings();
      if (values.getKey() == null)
      {
        // Toggling off then on always fires an item event, so RandomConnectionListener disables
        // the server controls even if the box was already checked.
        randomCheck.setSelected(false);
        randomCheck.setSelected(true);
      }
      else
      {
        try
        {
          String keyString = values.getKey();
          boolean found = false;
          // The found flag stops the loop at the first server whose URL matches.
          for (int i = 0, n = serverModel.getSize(); !found && i < n; i++)
          {
            UpdateServer server = (UpdateServer) serverModel.getElementAt(i);
            if (keyString.equals(server.getUrl().toExternalForm()))
            {
              serverModel.setSelectedItem(server);
              // The same trick the other way round: the box ends unchecked after an event that
              // enables the server controls again.
              randomCheck.setSelected(true);
              randomCheck.setSelected(false);
              found = true;
            }
          }
          if (!found)
          {
            manualRadio.setSelected(true);
            urlField.setText(keyString);
          }
        }
        catch (Exception e1)
        {
          // Any exception while matching is logged and falls back to random mode.
          Log.log(e1);
          randomCheck.setSelected(false);
          randomCheck.setSelected(true);
        }
      }
      // A saved directory takes priority over the installation directory.
      if (values.getValue() != null)
      {
        directoryChooser.setText(values.getValue());
      }
      else
      {
        try
        {
          directoryChooser.setText(InstallerEnvironment.getInstance()
                  .getInstallationDirectory().getCanonicalPath());
        }
        catch (Exception ex)
        {
        }
      }
    }

    proxyPanel.activate();
    getComponent().repaint();
  }
  
  @Override
  public void clear()
  {
    // Pairs with the activate call in start.
    proxyPanel.deactivate();
  }

  /**
   * Stores the chosen server (null for random) on the wizard state and the destination on the
   * project before any check, so both are set even when false is returned. It proceeds when random
   * mode or a resolved server comes with a directory. Random mode and custom sources skip the
   * network check. Any other server must pass the availability check and give an update info file,
   * which is deleted before returning true.
   */
  @Override
  public boolean canProceed()
  {
    UpdateServer selectedServer = getSelectedServer();
    InstallerEnvironment.getInstance().getWizardState().setServer(
            selectedServer, false, null);

    UpdateSynchronizerConfig config = (UpdateSynchronizerConfig) InstallerEnvironment
            .getInstance().getProject();
    String file = directoryChooser.getText();
    File aFile = null;
    // Null text gives a null file, which is reported below as "Directory not selected".
    if (file == null)
    {
      aFile = null;
    }
    else
    {
      aFile = new File(file);
    }
    config.setConfigFile(aFile);

    if (randomCheck.isSelected() || selectedServer != null)
    {
      if (aFile != null)
      {
        // Null here can only mean random mode, since the outer test passed.
        if (selectedServer == null || selectedServer.isCustomSource())
        {
          // Custom source if any
          return true;
          
        } else if (checkServerAvailable(true, selectedServer))
        {
          File folder = UpdateXml.getUpdateInfoFile(selectedServer);
          // A missing file means the server answered but does not provide update info.
          if (folder == null || !folder.exists())
            JOptionPane.showMessageDialog(this.getWizard().getDialog(),
                    "Selected Server is not a Update Server", "Error", JOptionPane.ERROR_MESSAGE);
          else
          {
            folder.delete();
            return true;
          }
        }
      }
      else
        JOptionPane.showMessageDialog(this.getWizard().getDialog(),
                "Directory not selected", "Error", JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      // Reached when no server resolved: no selection in automatic mode, or text that could not be
      // turned into a server in manual mode.
      String errMsg;
      if (automaticRadio.isSelected())
        errMsg = "Server not selected";
      else
        errMsg = "Invalid Server Address: \"" + urlField.getText() + "\"";
      JOptionPane.showMessageDialog(this.getWizard().getDialog(), errMsg,
              "Error", JOptionPane.ERROR_MESSAGE);
    }
    return false;

  }
}
