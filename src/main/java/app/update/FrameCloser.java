/*
 * A Runnable that hides the given frame and then ends the JVM with status 0.
 */
package app.update;

import javax.swing.JFrame;

final class FrameCloser implements Runnable {

	final JFrame frame;

	FrameCloser(final JFrame frame) {
		this.frame = frame;
	}

	public void run() {

		frame.setVisible(false);
		System.exit(0);
	}
}
