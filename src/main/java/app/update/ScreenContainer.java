package app.update;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * Holds the component of the page on show. Expanded, the content fills the view; shrunk, it keeps
 * its preferred height at the top.
 */
public class ScreenContainer {

    /**
     * The content fills the view.
     */
    public static final String DEFAULT_LAYOUT = BorderLayout.CENTER;

    private final JPanel view;

    private final Border scrollBorder;

    private String position;

    private Component shown;

    /**
     * @param viewBorder    border around the whole view
     * @param contentBorder border between the view and the content
     * @param position      where the content goes, DEFAULT_LAYOUT to fill the view
     * @param scrollBorder  border of the scroll pane around scrolled content
     */
    public ScreenContainer(Border viewBorder, Border contentBorder, String position, Border scrollBorder) {
        JPanel inner = new JPanel(new BorderLayout());
        inner.setBorder(contentBorder);
        this.view = new JPanel(new BorderLayout());
        this.view.setBorder(viewBorder);
        this.view.add(inner, BorderLayout.CENTER);
        this.position = position;
        this.scrollBorder = scrollBorder;
    }

    public JComponent getView() {
        return view;
    }

    /**
     * Shows the given content in place of the current one.
     *
     * @param scroll true to show it in a scroll pane that keeps the view's width and scrolls only
     *               vertically
     */
    public void setContent(Component content, boolean scroll) {
        if (scroll) {
            JPanel page = new RowListPanel() {
                public boolean getScrollableTracksViewportHeight() {
                    return getParent().getHeight() > getPreferredSize().height;
                }
            };
            page.setLayout(new BorderLayout());
            page.setOpaque(false);
            page.add(content);
            JScrollPane pane = new JScrollPane(page);
            pane.setBorder(scrollBorder);
            shown = pane;
        } else {
            shown = content;
        }
        layoutContent();
    }

    public void expand() {
        position = BorderLayout.CENTER;
        layoutContent();
    }

    public void shrink() {
        position = BorderLayout.NORTH;
        layoutContent();
    }

    private void layoutContent() {
        JPanel inner = (JPanel) view.getComponent(0);
        inner.removeAll();
        if (shown != null) {
            inner.add(shown, position);
        }
        inner.revalidate();
        inner.repaint();
    }
}
