package app.update;

/**
 * An item of an ItemSelectionModel: a numeric id and the value it stands for.
 */
public class SelectableItem {

    private final int id;
    private final Object value;

    public SelectableItem(int id, Object value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public Object getValue() {
        return value;
    }
}
