/*
 * Flat button that draws its own one-pixel bevel instead of the usual look. A
 * BevelButtonMouseListener forwards enter, exit, press and release events to the on* handlers,
 * which update the raised and pressed flags and repaint. paint reads those flags to draw edges
 * over the normal rendering. Every constructor chains to the Icon one, which turns off rollover,
 * content fill, focus, border and focus painting.
 */
package app.update;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * A subclass of JButton that "raises" or "lowers" on
 * mouse enter / exit and mouse down.
 * <p/>
 * By default, all these buttons are non-focusable and
 * non rollover.
 */
class BevelButton extends javax.swing.JButton {

    /**
     * True while the pointer is over the button and it should look lifted; set by onEnter and
     * setRaised, cleared by onExit.
     */
    private boolean raised;
    /**
     * True from a left-button press until any release; drives the sunken look.
     */
    private boolean pressed;

    public BevelButton(Action action) {
        // The cast picks the Icon constructor among the overloads, so the same setup runs before
        // the action is applied.
        this((Icon) null);
        setAction(action);
    }

    public BevelButton(ImageIcon icon) {
        this((Icon) icon);
    }

    @Override
    public void setIcon(Icon newIcon) {
        super.setIcon(newIcon);
        // A null icon leaves the previous preferred size alone; otherwise the button is 4 pixels
        // larger than the icon each way, e.g. a 16x16 icon gives 20x20, leaving a 2-pixel ring for
        // the bevel.
        if (newIcon != null) {
            Dimension pref = new Dimension(
                    newIcon.getIconWidth() + 4,
                    newIcon.getIconHeight() + 4);
            setPreferredSize(pref);
        }
    }

    public BevelButton(Icon icon) {
        super(icon);
        setRolloverEnabled(false);
        setContentAreaFilled(false);
        setFocusable(false);
        setBorderPainted(false);
        setFocusPainted(false);
        addMouseListener(new BevelButtonMouseListener(this));
    }

    public BevelButton() {
        this((Icon) null);
    }

    /**
     * Handles a mouse press event (when the button goes down)
     */
    protected void onPress(MouseEvent me) {
        // Only the left button sinks the button, while onRelease clears pressed for any button.
        if (SwingUtilities.isLeftMouseButton(me)) {
            pressed = true;
            repaint();
        }
    }

    /**
     * Handles a mouse release event (when the button goes up)
     */
    protected void onRelease(MouseEvent me) {
        pressed = false;
        repaint();
    }

    /**
     * Handles a mouse enter event.
     */
    protected void onEnter(MouseEvent me) {
        // Entering with the left button already held from a press begun elsewhere keeps the button
        // flat; otherwise it lifts.
        if ((me.getModifiers() & MouseEvent.BUTTON1_MASK) > 0 && !pressed) {
            raised = false;
        } else {
            raised = true;
        }
        repaint();
    }

    /**
     * Handles a mouse exit event.
     */
    protected void onExit(MouseEvent me) {
        // pressed is left as it is, so a press held while leaving and re-entering shows sunken
        // again.
        raised = false;
        repaint();
    }

    /**
     * Unlike the handlers this does not repaint, so the change appears on the next paint.
     */
    public void setRaised(boolean value) {
        this.raised = value;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Disabled buttons, and enabled ones that are not raised, get no bevel.
        if (isEnabled()) {
            if (!pressed && raised) {
                int width = getWidth();
                int height = getHeight();
                Point topLeft = new Point(0, 0);
                // Corners use width-1 and height-1 so the lines fall on the last pixel inside the
                // bounds, e.g. a 20x20 button draws to 19.
                Point topRight = new Point(width - 1, 0);
                Point bottomLeft = new Point(0, height - 1);
                Point bottomRight = new Point(width - 1, height - 1);
                // Light top and left with dark bottom and right make the button look lifted.
                g.setColor(Color.white);
                g.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y);
                g.drawLine(topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y);
                g.setColor(Color.gray);
                g.drawLine(topRight.x, topRight.y, bottomRight.x, bottomRight.y);
                g.drawLine(bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y);
            } else if (pressed && raised) {
                int width = getWidth();
                int height = getHeight();
                Point topLeft = new Point(0, 0);
                Point topRight = new Point(width - 1, 0);
                Point bottomLeft = new Point(0, height - 1);
                Point bottomRight = new Point(width - 1, height - 1);
                // The same edges with the colors swapped make the button look pressed in.
                g.setColor(Color.gray);
                g.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y);
                g.drawLine(topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y);
                g.setColor(Color.white);
                g.drawLine(topRight.x, topRight.y, bottomRight.x, bottomRight.y);
                g.drawLine(bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y);
            }
        }
    }

}
