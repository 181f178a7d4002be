package app.update;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/** A toggle button that shows only an icon. */
class IconToggleButton extends JToggleButton {
    IconToggleButton(ImageIcon icon) {
        super(icon);
    }
}
