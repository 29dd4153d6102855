/*
 * Named, ordered collection of TerminologyItem objects: items are appended with addTerminologyItem
 * and read back by position, and toString returns the group's name.
 */
package org.miredor.android.tkd.model;

import java.util.ArrayList;
import java.util.List;

public final class TerminologyGroup {

    private final String groupName;

    private final List<TerminologyItem> items;

    public TerminologyGroup(String name) {
        this.groupName = name;
        this.items = new ArrayList<>();
    }

    /**
     * The position is zero-based in insertion order; outside 0 to size() - 1 it throws
     * IndexOutOfBoundsException.
     */
    public TerminologyItem getItemAt(int position) {
        return items.get(position);
    }

    public void addTerminologyItem(TerminologyItem newItem) {
        items.add(newItem);
    }

    public int size() {
        return items.size();
    }

    @Override
    public String toString() {
        return groupName;
    }
}
