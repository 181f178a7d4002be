/*
 * Forwards each state change of an ObservableState to its ProgressPanel by posting a small
 * Runnable with invokeLater. Labels, descriptions, positions, counts and limits all reach the
 * panel's widgets on the Swing event thread. Count maps to the bar's maximum and limit to its
 * minimum.
 */
package app.update;

import javax.swing.SwingUtilities;

class ProgressPanelListener implements StateListener {
	ProgressPanel owner;

	public ProgressPanelListener(ProgressPanel owner) {
		this.owner = owner;
	}

	public void onLabelChanged(String label) {
		SwingUtilities.invokeLater(new SetStatusTextTask(this, label));
	}

	public void onDescriptionChanged(String value) {
		SwingUtilities.invokeLater(new SetMessageTextTask(this, value));
	}

	/**
	 * Enabled changes are received but change nothing on the panel.
	 */
	public void onEnabledChanged(boolean enabled) {
		// no implemented
	}

	public void onPositionChanged(int position) {
		SwingUtilities.invokeLater(new SetValueTask(this, position));
	}

	public void onCountChanged(int count) {
		SwingUtilities.invokeLater(new SetMaximumTask(this, count));
	}

	public void onLimitChanged(int limit) {
		SwingUtilities.invokeLater(new SetMinimumTask(this, limit));
	}
}
