/*
 * Stand-in for Android-PickerView's listener (com.bigkoo.pickerview, not served here).
 */
package com.bigkoo.pickerview.listener;

/**
 * Told the index of the row a WheelView settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
