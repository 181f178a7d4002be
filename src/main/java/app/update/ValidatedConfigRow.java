package app.update;

import java.awt.Color;

public abstract class ValidatedConfigRow extends ConfigRow {
    protected static final char STATE_OK = 1;
    protected static final char STATE_WARNING = 2;
    protected static final char STATE_ERROR = 3;

    public ValidatedConfigRow(InstallTarget target, String extension) {
        super(target, extension);
    }

    @Override
    protected final KeyEntry createMessageView() {
        return new ColoredMessageView(Color.RED);
    }

    public abstract boolean checkValues(String[] messages);

    // Shows the status message unless the status is OK
    protected final void updateView(KeyPanel keyPanel, KeyEntry keyEntry) {
        char status = '\u0000';
        String[] statusMsg = new String[2];
        boolean showState = getStatus(statusMsg) == STATE_OK;
        if (showState) {
            status = 1;
        }
        String messageText = statusMsg[0];
        String helpText = statusMsg[1];
        if (status != '\u0001') {
            keyEntry.showMessage(messageText, helpText, keyPanel.getOwnerComponent());
            keyEntry.getComponent().setVisible(true);
            return;
        }
        keyEntry.getComponent().setVisible(false);
    }

    protected abstract char getStatus(String[] statusMsg);
}
