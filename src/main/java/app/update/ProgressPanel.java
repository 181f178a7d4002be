/*
 * Builds a vertical progress view: a status label, a message area with its caret removed, a
 * progress bar, and an optional cancel button and left-side label. ProgressPanel runs at most one
 * ObservableState action at a time. startAction claims the currentAction slot under the object
 * lock, registers a ProgressPanelListener that pushes state changes to the Swing thread, seeds the
 * widgets from the action, then calls attach on the caller's thread or a new one. cancel,
 * confirmCancel and stop work through the cancelRequested flag and the action's requestCancel.
 * clearAction frees the slot for the next start.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

public class ProgressPanel {

	public ProgressPanel() {
		// Defaults to orientation 0, which is the normal order, with no texts, no left label and
		// no cancel button.
		this(0.0f, null, null, null, null);
	}

	public ProgressPanel(float orientation, String statusText,
			String messageText, JLabel leftLabel, JButton cancelButton) {
		JComponent panel = new JPanel();
		panel.setOpaque(true);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JLabel statusLabel = new JLabel();
		JTextComponent messageArea = UiHelper.createTextArea();
		// The caret is deinstalled from the message area so the area no longer drives it. A null
		// caret is skipped.
		Caret caret = messageArea.getCaret();
		if (caret != null)
			caret.deinstall(messageArea);

		JProgressBar progressBar = new JProgressBar();

		if (statusText != null)
			statusLabel.setText(statusText);
		if (messageText != null)
			messageArea.setText(messageText);

		JComponent statusPanel = new JPanel(new BorderLayout(5, 5));
		statusPanel.add(statusLabel);

		// Any orientation other than exactly 1f gives this order: status row, message area with a
		// 10-pixel left inset, a 5-pixel strut, then the progress row. Orientation 1f gives
		// message, progress row, status row, with no strut and no inset.
		if (orientation != 1f) {
			messageArea.setBorder(BorderFactory.createEmptyBorder(0, 10, 0,
					0));
			if (leftLabel != null)
				statusPanel.add(leftLabel, BorderLayout.WEST);
			panel.add(statusPanel);

			// statuspane end -- -- -- -- -- -- -- -- -- --
			panel.add(messageArea);

			panel.add(Box.createVerticalStrut(5));

			// progress begin -- -- -- -- -- -- -- -- -- --
			if (cancelButton != null) {
				JPanel progressPanel = new JPanel();
				GridBagLayout gbl = new GridBagLayout();
				GridBagConstraints gbc = new GridBagConstraints();
				progressPanel.setLayout(gbl);
				// The cancel button's constraints are recorded before fill and weightx change.
				// GridBagLayout keeps its own copy, so the button keeps default sizing while the
				// bar stretches to take the spare width of their shared row.
				gbl.setConstraints(cancelButton, gbc);
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1;
				gbl.setConstraints(progressBar, gbc);
				progressPanel.add(progressBar);
				progressPanel.add(cancelButton);
				panel.add(progressPanel);
			} else
				panel.add(progressBar);
		} else {
			// reversed
			if (leftLabel != null) {
				// In reversed order the left label sits beside the message area, not beside the
				// status label.
				JComponent innerPanel = new JPanel(new BorderLayout(5, 5));
				innerPanel.add(messageArea, BorderLayout.CENTER);
				innerPanel.add(leftLabel, BorderLayout.WEST);
				panel.add(innerPanel);
			} else
				panel.add(messageArea);
			// progress begins after messageArea
			if (cancelButton != null) {
				JPanel progressPanel = new JPanel();
				GridBagLayout gbl = new GridBagLayout();
				GridBagConstraints gbc = new GridBagConstraints();
				progressPanel.setLayout(gbl);
				gbl.setConstraints(cancelButton, gbc);
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1;
				gbl.setConstraints(progressBar, gbc);
				progressPanel.add(progressBar);
				progressPanel.add(cancelButton);
				panel.add(progressPanel);
			} else
				panel.add(progressBar);

			panel.add(statusPanel);
		}

		this.statusLabel = statusLabel;
		this.messageArea = messageArea;
		this.progressBar = progressBar;
		this.panel = panel;
	}

	/**
	 * statusLabel, messageArea and progressBar are package-visible so the Set*Task runnables can
	 * update them on the Swing thread.
	 */
	final JLabel statusLabel;

	final JTextComponent messageArea;

	final JProgressBar progressBar;

	private final JComponent panel;

	/**
	 * Current running action.
	 */
	private ObservableState currentAction;

	private boolean running = false;

	/**
	 * 是否已请求取消 action 的运行.
	 */
	private boolean cancelRequested = false;

	/**
	 * Stays true until the first startAction. While it is true, confirmCancel records a cancel
	 * without asking any action.
	 */
	private boolean firstRun = true;

	/**
	 * Returns false when a pending cancel was handed to the new action or another action still
	 * holds the slot. Otherwise returns true once the action has started.
	 */
	public boolean startAction(ObservableState instance, boolean inplace) {
		// Every call after the first clears any earlier cancel request first. So only a cancel
		// made before the very first start reaches the check below. Example: stop() before any
		// start leaves the flag set, and the first startAction then passes the cancel to the
		// instance and returns false.
		if (!firstRun)
			cancelRequested = false;
		else
			firstRun = false;
		synchronized (this) {
			if (cancelRequested) {
				// The pending cancel goes to the new action; it is used up only when the action
				// refuses it, and otherwise stays set.
				if (!instance.requestCancel())
					cancelRequested = false;
				return false;
			}
			if (currentAction != null) {
				Log.warn("a progress is already running... " + currentAction
						+ ", cannot start new action: " + instance);
				return false;
			}
			currentAction = instance;
			running = true;
		}
		// The listener is added only after the slot is claimed, so a refused action never gets UI
		// updates.
		ProgressPanelListener listener = new ProgressPanelListener(this);
		instance.addListener(listener);

		statusLabel.setText(instance.getLabel());
		// A null description hides and empties the message area; a non-null one shows it.
		if (instance.getDescription() == null) {
			messageArea.setVisible(false);
			messageArea.setText(null);
		} else {
			messageArea.setVisible(true);
			messageArea.setText(instance.getDescription());
		}
		// count becomes the bar's maximum, limit its minimum, and position its value. Example:
		// count 100, limit 0, position 30 shows 30 on a 0..100 bar.
		progressBar.setMaximum(instance.getCount());
		progressBar.setMinimum(instance.getLimit());
		progressBar.setValue(instance.getPosition());

		// In place, attach runs on the calling thread. Otherwise RunActionTask makes the same
		// attach call on a new thread, and this method returns right away.
		if (inplace) {
			instance.attach(this);
		} else {
			RunActionTask runTask = new RunActionTask(this, instance);
			new Thread(runTask).start();
		}
		return true;
	}

	/**
	 * Frees the slot so the next startAction can proceed. The ProgressPanelListener added to the
	 * old action is not removed here.
	 */
	public final synchronized void clearAction() {
		currentAction = null;
		running = false;
	}

	/**
	 * 判断是否允许立即取消.
	 * 
	 * @return true if 调用者应当立即视为已经取消.
	 */
	public boolean confirmCancel() {
		// Before any start there is nothing to ask, so the cancel is recorded and reported as
		// done.
		if (firstRun) { // no action running
			cancelRequested = true;
			return true;
		}
		// With no current action, or a cancel already recorded, the request counts as confirmed
		// without asking the action again.
		if (currentAction == null || cancelRequested) {
			cancelRequested = true;
			return true;
		}
		// With an action present, cancel is confirmed only if the action accepts it; otherwise
		// the flag is cleared and false returned.
		cancelRequested = true;
		boolean canceled = currentAction.requestCancel();
		if (!canceled)
			cancelRequested = false;
		return canceled;
	}

	/**
	 * Reads running under the same lock startAction and clearAction use to change it.
	 */
	public synchronized boolean isRunning() {
		return running;
	}

	private boolean cancelable = true;

	/**
	 * A panel that is not cancelable refuses every cancel().
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * The user's cancel request; see confirmCancel.
	 * 
	 * @return true if the caller may treat the action as cancelled.
	 */
	public boolean cancel() {
		// When not cancelable, confirmCancel is skipped, so no cancel flag is set and the action
		// is not asked.
		return cancelable && confirmCancel();
	}

	/**
	 * True once an action has been started here.
	 */
	public boolean isStarted() {
		return !firstRun;
	}

	/**
	 * Ends the current run: the running action is asked to stop (see confirmCancel) and the slot
	 * is freed.
	 */
	public void stop() {
		confirmCancel();
		clearAction();
	}

	// --- simplified view API

	public JComponent getPanel() {
		return panel;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	public void setStatusText(String text) {
		statusLabel.setText(text);
	}

	public void setMessageText(String text) {
		messageArea.setText(text);
	}

	/**
	 * Sets only the bar's value; minimum and maximum stay as last set.
	 */
	public void resetProgress() {
		progressBar.setValue(0);
	}

	// --- helpers

	/**
	 * 递归设置 panel 及其所有子组件的 opaque.
	 * 
	 * @param opaque
	 */
	public void setOpaqueAll(boolean opaque) {
		setOpaqueRecursive(getPanel(), opaque);
	}

	/**
	 * Every JComponent in the tree gets the new opaque setting. The walk descends into every
	 * Container, and a null child array counts as empty.
	 */
	private void setOpaqueRecursive(Component component, boolean opaque) {
		if (component instanceof JComponent) {
			JComponent jc = (JComponent) component;
			jc.setOpaque(opaque);
		}
		if (component instanceof Container) {
			Container container = (Container) component;
			Component[] subComponents = container.getComponents();
			for (int i = 0, count = subComponents == null ? 0
					: subComponents.length; i < count; i++) {
				Component sub = subComponents[i];
				setOpaqueRecursive(sub, opaque);
			}
		}
	}
}
