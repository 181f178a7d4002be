/*
 * Vertical box layout for the wizard's panel that stacks children top to bottom at their preferred
 * heights, keeps the widths the box layout gives, and sizes the container to the sum of those
 * heights.
 */
package app.update;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;

class StepLayout extends BoxLayout {
    final StepWizard wizard;

    public StepLayout(final StepWizard wizard, Container target) {
        // Axis 1 is BoxLayout.Y_AXIS.
        super(target, 1);
        this.wizard = wizard;
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        int y = 0;
        Component[] comp = target.getComponents();
        if (comp != null) {
            Component[] all = comp;
            int count = comp.length;

            for (int i = 0; i < count; ++i) {
                Component cmp = all[i];
                Dimension size = cmp.getPreferredSize();
                // Asking for the size also sets each child's height to its preferred height.
                cmp.setSize(cmp.getWidth(), size.height);
                y += size.height;
            }
        }

        // Only the width comes from the box layout; the height is the summed preferred heights.
        Dimension d = super.preferredLayoutSize(target);
        return new Dimension(d.width, y);
    }

    @Override
    public void layoutContainer(Container container) {
        // The box layout sets widths first; children are then restacked at x 0, e.g. heights 300,
        // 1 and 50 land at y 0, 300 and 301, and the container becomes 351 high.
        super.layoutContainer(container);
        int y = 0;
        Component[] comp = container.getComponents();
        if (comp != null) {
            Component[] all = comp;
            int count = comp.length;

            for (int i = 0; i < count; ++i) {
                Component cmp = all[i];
                Dimension size = cmp.getPreferredSize();
                cmp.setLocation(0, y);
                cmp.setSize(cmp.getWidth(), size.height);
                y += size.height;
            }
        }

        container.setSize(container.getWidth(), y);
    }
}
