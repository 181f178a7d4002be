/*
 * Drives a sequence of pages shown one below another in a scrolling panel. advance appends the
 * next page's panel, then the spacer label and any bottom component, activates the page and, once
 * the panel is laid out, queues a scroll to it through deferredTask. The spacer's height is
 * recomputed whenever the viewport resizes or scrolls, so a page can fill the visible area.
 * currentIndex starts at -1, meaning no page is shown yet, and reset returns to that state.
 */
package app.update;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class StepWizard {
    private JPanel panel;
    /**
     * Label kept after the newest page panel; its height pads the list so the current page can
     * reach the top of the viewport.
     */
    private JLabel spacer;
    private UpdateController controller;

    private final Page[] steps;
    /**
     * Index of the last page advanced to, -1 before the first advance; pages up to it have their
     * panels in the list.
     */
    private int currentIndex = -1;

    public StepWizard(final Page[] pages, UpdateController controller) {
        this.controller = controller;
        steps = pages;
        if (steps != null) {
            Page[] all = steps;
            int count = all.length;

            for (int i = 0; i < count; ++i) {
                Page step = all[i];
                // Each page learns its wizard here so it can query indexes and advance.
                step.setWizard(this);
            }
        }

        JPanel panel = new RowListPanel();
        panel.setLayout(new StepLayout(this, panel));
        JLabel spacer = new JLabel();
        panel.add(spacer);
        this.panel = panel;
        this.spacer = spacer;
        // Scroll listeners can only be added once the panel sits inside a scroll pane, so this
        // listener waits for the panel to gain an ancestor.
        panel.addAncestorListener(new WizardAncestorListener(this));
    }

    public JComponent getPanel() {
        return this.panel;
    }

    public JScrollPane createScrollPane() {
        JPanel panel = this.panel;
        JScrollPane scrollPane = new JScrollPane(panel);
        Color color = Color.white;
        panel.setBackground(color);
        panel.setOpaque(true);
        // The viewport takes the panel's white so space below a short panel matches it.
        scrollPane.getViewport().setBackground(panel.getBackground());
        return scrollPane;
    }

    final JScrollPane findScrollPane() {
        Component parent = this.panel;

        // Starts at the panel itself and walks up the parents; null when the panel is in no scroll
        // pane.
        while (parent != null) {
            if (parent instanceof JScrollPane) {
                return (JScrollPane) parent;
            }

            parent = parent.getParent();
        }

        return null;
    }

    public JViewport findViewport() {
        Component parent = this.panel;

        // Same upward walk from the panel itself; null when no viewport encloses it.
        while (parent != null) {
            if (parent instanceof JViewport) {
                return (JViewport) parent;
            }

            parent = parent.getParent();
        }

        return null;
    }

    public void updateSpacerSize() {
        // Does nothing until the spacer is on screen inside a viewport.
        if (this.spacer.isShowing()) {
            Page step = this.getCurrentStep();
            JViewport view = this.findViewport();
            if (view != null) {
                if (step == null) {
                    // Before any page is shown, the spacer fills the whole viewport.
                    this.spacer.setPreferredSize(view.getSize());
                } else if (step.isAdvanceable()) {
                    Dimension viewSize = view.getSize();
                    // One pixel less than the viewport; the page panel is stretched to this
                    // height, or kept at its own preferred height if taller. E.g. a 600-high
                    // viewport stretches a 400 panel to 599 while an 800 panel stays 800, and the
                    // spacer shrinks to 1.
                    --viewSize.height;
                    if (step.getPanel().isPreferredSizeSet()) {
                        // Clearing a size forced by an earlier pass makes getPreferredSize below
                        // report the panel's natural height.
                        step.getPanel().setPreferredSize((Dimension) null);
                    }

                    Dimension stepSize = step.getPanel().getPreferredSize();
                    if (viewSize.height < stepSize.height) {
                        viewSize.height = stepSize.height;
                    }

                    step.getPanel().setSize(viewSize);
                    step.getPanel().setPreferredSize(viewSize);
                    step.getPanel().validate();
                    Dimension spacerSize = new Dimension(20, 1);
                    this.spacer.setSize(spacerSize);
                    this.spacer.setPreferredSize(spacerSize);
                } else {
                    // Otherwise the spacer fills the viewport below the panel, less the bottom
                    // component: viewport 600, panel 400 and bottom 50 give 150, never below 1.
                    Dimension spacerSize = new Dimension(20, Math.max(1, view.getHeight() - step.getPanel().getPreferredSize().height));
                    if (spacerSize.height > 1) {
                        JComponent bottomComponent = step.getBottomComponent();
                        if (bottomComponent != null) {
                            spacerSize.height = Math.max(1, spacerSize.height - bottomComponent.getPreferredSize().height);
                        }
                    }

                    this.spacer.setSize(spacerSize);
                    this.spacer.setPreferredSize(spacerSize);
                }

            }
        }
    }

    public Page[] getSteps() {
        return this.steps;
    }


    public Page getCurrentStep() {
        // Null before the first advance or after reset.
        return this.currentIndex == -1 ? null : this.steps[this.currentIndex];
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void advanceLater() {
        // Queues advance on the event thread instead of running it here.
        SwingUtilities.invokeLater(new AdvanceStepTask(this));
    }

    public Page advance() {
        // Past the last page nothing changes and null is returned.
        if (this.currentIndex < this.steps.length - 1) {
            if (this.currentIndex > -1) {
                // The page being left has its progress filled to the end.
                this.steps[this.currentIndex].resetProgress();
            }

            ++this.currentIndex;
            final Page step = this.steps[this.currentIndex];
            // The spacer is taken out and re-added so it ends up after the new panel, with the
            // bottom component after it.
            this.panel.remove(this.spacer);
            this.panel.add(step.getPanel());
            this.panel.add(this.spacer);
            final JComponent bottom = step.getBottomComponent();
            if (bottom != null) {
                this.panel.add(bottom);
            }
            // The page becomes the pending scroll target before the controller hears of it and
            // before it is activated.
            deferredTask.setStep(step);
            controller.onStepShown(step);
            step.activate();

            Rectangle rect = step.getPanel().getBounds();
            // Placed bounds mean the panel is already laid out, so the spacer is sized and the
            // scroll queued now; otherwise ShowStepListener does both once the panel appears.
            if (rect != null && rect.y != 0 && rect.height != 0 && rect.width != 0) {
                this.updateSpacerSize();
                SwingUtilities.invokeLater(deferredTask);
            } else {
                step.getPanel().addComponentListener(new ShowStepListener(this));
            }

            this.panel.revalidate();
            return step;
        } else {
            return null;
        }
    }

    /**
     * Shared by advance, ShowStepListener and showStep; holds at most one pending page.
     */
    DeferredStepTask deferredTask = new DeferredStepTask(this);

    public void showStep(Page step) {
        // A pending scroll to a different page is dropped before scrolling to this one.
        deferredTask.clearStep(step);
        this.scrollToIndex(this.indexOf(step));
    }

    public void scrollToIndex(int index) {
        // Only pages already advanced to can be scrolled to; larger indexes are ignored.
        if (index <= this.currentIndex) {
            JComponent comp = this.steps[index].getPanel();
            Rectangle bounds = comp.getBounds();
            final JScrollPane scrollPane = this.findScrollPane();
            if (scrollPane != null && comp.isShowing()) {
                JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
                int startValue = scrollBar.getValue();
                int endValue = bounds.y;
                if (endValue != startValue) {
                    // A target beyond the bar's current maximum cannot be reached yet, so the
                    // animation waits for the next model change through ScrollAnimationListener.
                    if (scrollBar.getMaximum() < endValue) {
                        scrollBar.getModel().addChangeListener(new ScrollAnimationListener(this, scrollBar, endValue, startValue));
                    } else {
                        float dist = (float) (endValue - startValue);

                        // Same twenty-step animation as ScrollAnimationListener, run on the
                        // calling thread with pauses of 30 down to 11 ms.
                        for (int i = 0; i < 20; ++i) {
                            scrollBar.setValue(startValue + (int) (dist / 20.0F * (float) i));

                            try {
                                Thread.sleep((long) (10 + (20 - i)));
                            } catch (Exception ignored) {
                            }
                        }

                        scrollBar.setValue(endValue);
                    }
                }
            } else {
                // Without a scroll pane, or when the panel is not showing, the request goes to
                // Swing's scrollRectToVisible.
                comp.scrollRectToVisible(bounds);
            }
        }

    }

    public int indexOf(Page step) {
        int max = this.steps == null ? 0 : this.steps.length;

        for (int i = 0; i < max; ++i) {
            // Compares by identity; returns -1 when the page is absent or there are no pages.
            if (this.steps[i] == step) {
                return i;
            }
        }

        return -1;
    }

    public void reset() {
        // The pages themselves are not reset; only the list empties and the spacer goes back in.
        this.currentIndex = -1;
        this.panel.removeAll();
        this.panel.add(this.spacer);
    }
}
