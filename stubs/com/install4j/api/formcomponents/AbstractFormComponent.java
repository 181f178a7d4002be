// Stands in for the install4j runtime API (com.install4j.api.formcomponents.AbstractFormComponent), which no registry here serves.
package com.install4j.api.formcomponents;

import javax.swing.JComponent;

/**
 * A component of an installer form screen: the runtime calls formWillActivate(), builds the centre
 * component, calls formActivated(), and asks checkCompleted() before the form is left.
 */
public abstract class AbstractFormComponent {
    public AbstractFormComponent() {
    }

    public abstract JComponent createCenterComponent();

    public boolean isFillCenterHorizontal() {
        return false;
    }

    public void formWillActivate() {
    }

    public void formActivated() {
    }

    public boolean checkCompleted() {
        return true;
    }
}
