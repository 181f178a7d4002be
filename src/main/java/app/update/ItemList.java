package app.update;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Holds installation records in insertion order; duplicates are allowed, and lookups match on
 * getId(), the product id that the registry passes.
 */
public class ItemList {

	private Collection items = new ArrayList();

	public ItemList() {

	}

	public void add(ProgramListener plative) {
		items.add(plative);
	}

	public void remove(ProgramListener plative) {
		items.remove(plative);
	}

	/**
	 * Removes only the first listener whose name matches; a missing name is a no-op.
	 */
	public void removeByName(String softwareProductName) {
		ProgramListener plative = findByName(softwareProductName);
		if (plative != null) {
			remove(plative);
		}
	}

	public ProgramListener findByName(String softwareProductName) {
		ProgramListener[] platives = toArray();
		// toArray returns null for an empty list, so n falls back to 0.
		int n = platives == null ? 0 : platives.length;
		for (int i = 0; i < n; i++) {
			// A record with a null id throws NullPointerException here.
			if (platives[i].getId().equals(softwareProductName)) return platives[i];
		}
		return null;
	}

	/**
	 * Matches by id rather than identity, so a different object with an equal id counts as
	 * contained.
	 */
	public boolean contains(ProgramListener plative) {
		Iterator it = iterator();
		if (it == null) return false;
		while (it.hasNext()) {
			ProgramListener p = (ProgramListener) it.next();
			if (p.getId().equals(plative.getId())) {
				return true;
			}
		}
		return false;
	}

	public int size() {
		return items.size();
	}

	public Iterator iterator() {
		return items.iterator();
	}

	/**
	 * Returns null rather than an empty array when the list is empty, so callers must check for
	 * null.
	 */
	public ProgramListener[] toArray() {
		int size = items.size();
		if (size > 0) {
			ProgramListener[] platives = new ProgramListener[size];
			items.toArray(platives);
			return platives;
		} else {
			return null;
		}
	}
}
