/*
 * Action listener that forwards any action event to the dialog's performAction, ignoring the event
 * itself.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {
   final BaseDialog dialog;
   final ActionOwner owner;
   RunActionListener(ActionOwner owner, BaseDialog dialog) {
       this.owner = owner;
       this.dialog = dialog;
   }
   public void actionPerformed(ActionEvent event) {
     dialog.performAction();
   }
}
