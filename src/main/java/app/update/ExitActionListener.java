/*
 * Ends the Java process with status 0 whenever an action is delivered, as when the completion
 * page's Finish button is pressed.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener
    implements ActionListener
{

    final CompletionPage page;

    ExitActionListener(CompletionPage completionpage)
    {
        page = completionpage;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        System.exit(0);
    }
}
