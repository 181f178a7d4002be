package app.update;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/** The data backing for the selection. */
public class ItemSelectionModel {

	/**
	 * Only one <code>ChangeEvent</code> is needed per model instance since the
	 * event's only state is the source property. The source of events generated
	 * here is always "this".
	 */
	protected transient ChangeEvent changeEvent = null;

	/**
	 * Listeners are stored as class/listener pairs, and fireStateChanged relies on that pairing.
	 */
	private EventListenerList listeners = new EventListenerList();

	private ArrayList items;

	/**
	 * The selection starts at 0 even when there are no items, so getSelectedItem then returns
	 * null.
	 */
	private int selectedIndex = 0;

	public ItemSelectionModel(SelectableItem[] items) {
		this.selectedIndex = 0;
		// A null array throws NullPointerException here, because setItems reads its length.
		setItems(items);
	}

	/** Copies the given items into a new list. */
	private void setItems(SelectableItem[] items) {
		// The list is a copy, so later changes to the caller's array do not reach the model.
		this.items = new ArrayList();
		for (int i = 0; i < items.length; i++) this.items.add(items[i]);
	}

	/**
	 * Returns the item located at the given index.
	 * 
	 * @param index
	 *            an index within range <code>[0, count()-1]</code>.
	 * @return the item located at the given index, or null if the index is
	 *         past the end.
	 */
	public SelectableItem getItem(int index) {
		// A negative index passes this check and makes ArrayList.get throw.
		if (index >= getCount()) return null;
		return (SelectableItem) items.get(index);
	}

	/**
	 * Returns the selected item.
	 * 
	 * @return the selected item or null if the model has no items.
	 */
	public SelectableItem getSelectedItem() {
		return getItem(getSelectedIndex());
	}

	/**
	 * Returns the total number of this model's items. May be zero.
	 * 
	 * @return an int specifying the total number of items in this model.
	 */
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the index of the selected item.
	 * 
	 * @return the selected item's index.
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		// An index out of range is ignored silently and fires no event; setting the current index
		// again still notifies the listeners.
		if (index < 0 || index >= getCount()) return;
		selectedIndex = index;
		fireStateChanged();
	}

	public void selectById(int id) {
		// The first item with a matching id wins; if no id matches, the selection stays as it was
		// and no event fires.
		for (int i = 0; i < items.size(); ++i) {
			SelectableItem item = (SelectableItem) items.get(i);
			if (item.getId() != id) continue;
			setSelectedIndex(i);
			break;
		}
	}

	/**
	 * Adds a <code>ChangeListener</code> to the model.
	 * 
	 * @param l
	 *            the <code>ChangeListener</code> to add
	 */
	public void addChangeListener(ChangeListener l) {
		listeners.add(ChangeListener.class, l);
	}

	/**
	 * Removes a <code>ChangeListener</code> from the model.
	 * 
	 * @param l
	 *            the <code>ChangeListener</code> to remove
	 */
	public void removeChangeListener(ChangeListener l) {
		listeners.remove(ChangeListener.class, l);
	}

	/**
	 * Returns an array of all the change listeners registered on this model.
	 * 
	 * @return all of this model's <code>ChangeListener</code>s or an empty array
	 *         if no change listeners are currently registered
	 */
	public ChangeListener[] getChangeListeners() {
		return listeners.getListeners(ChangeListener.class);
	}

	/**
	 * Notifies all listeners that have registered interest for notification on
	 * this event type. The event instance is created lazily.
	 * 
	 * @see EventListenerList
	 */
	protected void fireStateChanged() {
		Object[] listeners = this.listeners.getListenerList();
		// The list is walked backwards in steps of two over the class/listener pairs, so listeners
		// are notified in reverse order of registration.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == ChangeListener.class) {
				// A single event is created once and then reused for every notification.
				if (changeEvent == null) changeEvent = new ChangeEvent(this);
				((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
			}
	}

	/**
	 * Returns a string that displays and identifies this object's properties.
	 * 
	 * @return a <code>String</code> representation of this object
	 */
	@Override
	public String toString() {
		String params =
		"Time Pointer=" + getSelectedIndex() + "Revision=" + getItem(getSelectedIndex());
		return getClass().getName() + "[" + params + "]";
	}
}
