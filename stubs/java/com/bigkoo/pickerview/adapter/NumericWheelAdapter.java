/*
 * Stand-in for Android-PickerView's NumericWheelAdapter (com.bigkoo.pickerview, not served here).
 */
package com.bigkoo.pickerview.adapter;

/**
 * The whole numbers minValue..maxValue as wheel rows; row 0 is minValue.
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;

    /**
     * Unlike Android-PickerView's class, this stub does not implement WheelAdapter.
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    public Object getItem(int index) {
        return index >= 0 && index < getItemsCount() ? minValue + index : 0;
    }
}
