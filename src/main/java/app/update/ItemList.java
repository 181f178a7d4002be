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

	public void add(InstallationRecord record) {
		items.add(record);
	}

	public void remove(InstallationRecord record) {
		items.remove(record);
	}

	/**
	 * Removes only the first record whose id matches; a missing id is a no-op.
	 */
	public void removeById(String productId) {
		InstallationRecord record = findById(productId);
		if (record != null) {
			remove(record);
		}
	}

	public InstallationRecord findById(String productId) {
		InstallationRecord[] records = toArray();
		// toArray returns null for an empty list, so n falls back to 0.
		int n = records == null ? 0 : records.length;
		for (int i = 0; i < n; i++) {
			// A record with a null id throws NullPointerException here.
			if (records[i].getId().equals(productId)) return records[i];
		}
		return null;
	}

	/**
	 * Matches by id rather than identity, so a different object with an equal id counts as
	 * contained.
	 */
	public boolean contains(InstallationRecord record) {
		Iterator it = iterator();
		if (it == null) return false;
		while (it.hasNext()) {
			InstallationRecord p = (InstallationRecord) it.next();
			if (p.getId().equals(record.getId())) {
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
	public InstallationRecord[] toArray() {
		int size = items.size();
		if (size > 0) {
			InstallationRecord[] records = new InstallationRecord[size];
			items.toArray(records);
			return records;
		} else {
			return null;
		}
	}
}
