// Small stand-in written from the app's calls for BaseRecyclerViewAdapterHelper 2.x (not served here).
package com.chad.library.adapter.base.entity;

/**
 * A row that tells a multi-type adapter which layout it uses.
 */
public interface MultiItemEntity {
    int getItemType();
}
