package app.update;

/**
 * Internal wrapper of each SelectableItem in a specific ItemSelectionModel. Provides access to the parent model and the
 * selectable item index within the group.
 */
class WrappedItem extends SelectableItem {

    /**
     * This is the group that owns this wrapper; it is fixed at construction.
     */
    final ItemSelectionModel group;

    /**
     * The index is not final, so it can be updated if the item's position within the group
     * changes.
     */
    int index;

    WrappedItem(ItemSelectionModel group, SelectableItem item, int index) {
        // Only the item's id and value are copied; the wrapped item itself is not kept.
        super(item.getId(), item.getValue());
        this.group = group;
        this.index = index;
    }
}
