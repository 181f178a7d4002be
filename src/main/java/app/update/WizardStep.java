/*
 * Contract for one section of a wizard page. validate reports failure text in message[1] and a
 * component to focus in component[0], and apply commits the input.
 */
package app.update;

import java.awt.Component;

public interface WizardStep {
	public boolean isOptional();
	public Component getComponent();
	public void onEnter();
	public void onLeave();
	public boolean validate(String[] message, Component[] component);
	public void apply();
}
