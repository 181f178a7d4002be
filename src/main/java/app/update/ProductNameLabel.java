/*
 * A label that turns on antialiasing before the standard JLabel painting, so the 18-point product
 * name is drawn with smoothed edges.
 */
package app.update;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

class ProductNameLabel extends JLabel {
	
	final ProductLauncherFrame owner;

	ProductNameLabel(ProductLauncherFrame o, String text) {
		super(text);
		owner = o;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
	}
}
