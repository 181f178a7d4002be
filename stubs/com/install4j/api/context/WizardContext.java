// Stands in for the install4j runtime API (com.install4j.api.context.WizardContext), which no registry here serves.
package com.install4j.api.context;

public interface WizardContext {
    void setNextButtonEnabled(boolean enabled);

    void setBackButtonEnabled(boolean enabled);

    void setCancelButtonEnabled(boolean enabled);
}
