/*
 * Paints a two-pixel separator band at both the top and the bottom of a component. The first pixel
 * row is the shadow colour and the second the highlight. Its insets reserve exactly those two rows
 * at each edge.
 */
package app.update;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

public class SeparatorBorder implements Border {
	private Color highlightColor, shadowColor;

	public SeparatorBorder() {
		// The no-argument form takes the look-and-feel's Separator shadow and highlight colours,
		// shadow first.
		this(UIManager.getColor("Separator.shadow"), UIManager
				.getColor("Separator.highlight"));
	}

	public SeparatorBorder(Color shadow, Color highlight) {
		this.shadowColor = shadow;
		this.highlightColor = highlight;
	}

	public boolean isBorderOpaque() {
		return true;
	}

	/**
	 * Lines are drawn from 0, not from x and y. Example: h=30 gives shadow at rows 0 and 28 and
	 * highlight at rows 1 and 29.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Color oldColor = shadowColor;
		Color oldOldColor = highlightColor;

		Color PLAIN_LINE1 = oldColor;
		Color PLAIN_LINE2 = oldOldColor;
		g.setColor(PLAIN_LINE1);
		g.drawLine(0, 0, w, 0);
		g.setColor(PLAIN_LINE2);
		g.drawLine(0, 1, w, 1);

		g.setColor(PLAIN_LINE1);
		g.drawLine(0, h - 2, w, h - 2);
		g.setColor(PLAIN_LINE2);
		g.drawLine(0, h - 1, w, h - 1);
	}

	/**
	 * The 2-pixel top and bottom insets match the two painted rows at each edge.
	 */
	public Insets getBorderInsets(Component c) {
		return new Insets(2, 0, 2, 0);
	}
}
