package app.update;

/**
 * The edition chosen in a row, to be given to the row's install target when it is installed;
 * it covers the edition shown at start, which no item event reports.
 */
public class EditionTask {

    private final EditionCombo combo;

    public EditionTask(EditionCombo combo) {
        this.combo = combo;
    }

    public void apply(InstallTarget target) {
        target.setEdition(combo.getSelectedEdition());
    }
}
