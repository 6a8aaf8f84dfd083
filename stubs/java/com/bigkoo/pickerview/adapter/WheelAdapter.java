// Stand-in for Android-PickerView's wheel adapter (com.bigkoo.pickerview.adapter.WheelAdapter);
// not the vendor library. Supplies the items a stand-in WheelView shows.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
