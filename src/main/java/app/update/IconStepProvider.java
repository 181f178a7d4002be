/*
 * Lazily supplies one IdeStepPanel that shows the given icon; the one-argument constructor marks
 * the step optional.
 */
package app.update;

import javax.swing.Icon;

public final class IconStepProvider extends LazyWizardStep {
	private final Icon icon;
	private final boolean optional;
	public IconStepProvider(Icon icon) {
		this(icon, true);
	}

	public IconStepProvider(Icon icon, boolean optional) {
		this.icon = icon;
		this.optional = optional;
	}

	protected WizardStep createStep(InstallTarget context) {
		return new IdeStepPanel(context, icon, optional);
	}
}
