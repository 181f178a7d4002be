package app.update;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The "statement (?)" link of the update file list: a click shows the statement that explains the
 * Modified and Obsolete marks.
 */
class StatementClickListener extends MouseAdapter {
    final WizardPage owner;

    final JLabel statement;

    StatementClickListener(WizardPage owner, JLabel statement) {
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        JOptionPane.showMessageDialog(owner.getComponent(), statement, owner.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }
}
