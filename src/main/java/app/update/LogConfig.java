package app.update;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A titled section of a wizard page; the section's content goes in the center. Decorated sections
 * draw their title in a border, plain ones in a bold label on top.
 */
public class LogConfig extends JPanel {

    /**
     * Whether sections made from now on are decorated.
     */
    private static boolean decorated;

    /**
     * Sets whether sections made from now on draw their title in a border.
     */
    public static void configure(boolean value) {
        decorated = value;
    }

    public LogConfig(String title) {
        this(title, null, null);
    }

    /**
     * @param help run when the section's Help button is pressed
     */
    public LogConfig(String title, Runnable help) {
        this(title, null, help);
    }

    /**
     * A section headed by the product's name and icon.
     */
    public LogConfig(Product2 product) {
        this(product.getDisplayName(), product.getIcon(), null);
    }

    private LogConfig(String title, Icon icon, final Runnable help) {
        super(new BorderLayout());
        setOpaque(false);
        JPanel header = new JPanel(new BorderLayout());
        header.setOpaque(false);
        if (decorated) {
            setBorder(BorderFactory.createTitledBorder(title));
            if (icon != null) {
                header.add(new JLabel(icon), BorderLayout.WEST);
            }
        } else {
            JLabel label = new JLabel(title, icon, JLabel.LEFT);
            label.setFont(label.getFont().deriveFont(Font.BOLD));
            header.add(label, BorderLayout.WEST);
            header.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        }
        if (help != null) {
            JButton helpButton = new JButton("Help");
            helpButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    help.run();
                }
            });
            header.add(helpButton, BorderLayout.EAST);
        }
        if (header.getComponentCount() > 0) {
            add(header, BorderLayout.NORTH);
        }
    }
}
