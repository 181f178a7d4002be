/*
 * Final wizard page: it shows a completion heading and a Finish button, closes the open project
 * when activated, and ends the program when Finish is pressed. The wizard must be attached through
 * setWizard before isFinishable is called, because that method asks the wizard for this page's
 * position and for the current step. The navigation hooks onBegin and resetProgress do nothing
 * here, and the page always reports itself advanceable.
 */
package app.update;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CompletionPage
    implements Page
{

    private final JComponent panel;
    private final UpdateController wizard;
    private final String title;
    private final JButton finishButton;
    private StepWizard handler;

    public CompletionPage(UpdateController controller)
    {
        this(controller, null);
    }

    public CompletionPage(UpdateController controller, String s)
    {
        wizard = controller;
        if(s == null)
            s = InstallerEnvironment.getInstance().getProject().getName();
        // The title falls back to the project name when none is given, so a project named Demo
        // yields "Demo completed".
        title = s + " completed";
        // The visible heading is always built from the project name, whatever title argument was
        // passed.
        JComponent jcomponent = UiHelper.createTitle(InstallerEnvironment.getInstance().getProject().getName() + " completed");
        jcomponent.setFont(jcomponent.getFont().deriveFont(20F));
        final JButton finishButton1 = new JButton("Finish");
        Component jcomponent1 = Box.createGlue();
        JPanel jpanel = new JPanel();
        jpanel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
        jpanel.setOpaque(false);
        GridBagLayout gridbaglayout = new GridBagLayout();
        jpanel.setLayout(gridbaglayout);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        // Every component takes its own row.
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        // setConstraints stores a copy, so changing fill and anchor afterwards affects only the
        // button and the glue, not the heading.
        gridbaglayout.setConstraints(jcomponent, gridbagconstraints);
        gridbagconstraints.fill = GridBagConstraints.NONE;
        gridbagconstraints.anchor = GridBagConstraints.EAST;
        gridbaglayout.setConstraints(finishButton1, gridbagconstraints);
        gridbagconstraints.weighty = 1.0D;
        gridbaglayout.setConstraints(jcomponent1, gridbagconstraints);
        // Adding in this order puts the weighted glue between heading and button, so its extra
        // height pushes Finish to the bottom right.
        jpanel.add(jcomponent);
        jpanel.add(jcomponent1);
        jpanel.add(finishButton1);
        panel = jpanel;
        finishButton = finishButton1;
        finishButton1.addActionListener(new ExitActionListener(this));
    }

    public void setWizard(StepWizard stepWizard)
    {
        handler = stepWizard;
    }

    public StepWizard getWizard()
    {
        return handler;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isFinishable()
    {
        // Example: with this page at index 2, a current index of 1 gives false and 2 or more gives
        // true; with no current step, only a page at index 0 is finishable.
        int i = getWizard().indexOf(this);
        if(getWizard().getCurrentStep() == null)
            return i == 0;
        else
            return getWizard().getCurrentIndex() >= i;
    }

    public void activate()
    {
        // Finish stays disabled while the project closes, and is enabled and focused only after
        // close returns.
        finishButton.setEnabled(false);
        InstallerEnvironment.getInstance().getProject().close();
        finishButton.setEnabled(true);
        finishButton.requestFocus();
    }

    public void onBegin()
    {
    }

    public void resetProgress()
    {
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
        return true;
    }

    public Color foregroundFor(JComponent jcomponent)
    {
        // The same gray is used for every component, whatever the page state.
        return new Color(160, 160, 160);
    }

    public void applyForeground(JComponent jcomponent)
    {
        jcomponent.setForeground(foregroundFor(jcomponent));
    }

    public JComponent decorate(JComponent jcomponent)
    {
        return jcomponent;
    }

}
