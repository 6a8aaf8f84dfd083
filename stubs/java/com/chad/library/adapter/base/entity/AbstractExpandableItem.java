// Small stand-in written from the app's calls for BaseRecyclerViewAdapterHelper 2.x (not served here).
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group row that owns child rows; the adapter's expand/collapse inserts or removes the children
 * right after the group.
 */
public abstract class AbstractExpandableItem<T> {
    private boolean expanded;
    private final List<T> subItems = new ArrayList<>();

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<T> getSubItems() {
        // In this stub this is an empty list before any addSubItem; the library returns null until
        // the first sub item is added.
        return subItems;
    }

    public void addSubItem(T subItem) {
        subItems.add(subItem);
    }

    /**
     * Nesting depth of the row, 0 for a top-level group.
     */
    public abstract int getLevel();
}
