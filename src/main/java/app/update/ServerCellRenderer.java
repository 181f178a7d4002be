/*
 * Renders update-server entries in the server combo box by their name instead of their toString
 * text, and leaves the default renderer's output as it is for any other value.
 */
package app.update;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class ServerCellRenderer extends DefaultListCellRenderer
{
  final SynchronizerConfigPage page;

  ServerCellRenderer(SynchronizerConfigPage page)
  {
    super();
    this.page = page;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value,
          int index, boolean isSelected, boolean cellHasFocus)
  {
    Component component = super.getListCellRendererComponent(list, value, index,
            isSelected, cellHasFocus);

    // Null, as for an empty model, keeps the text the default renderer set.
    if ((component instanceof JLabel) && (value instanceof UpdateServer))
    {
      ((JLabel) component).setText(((UpdateServer) value).getName());
    }
    return component;
  }

}
