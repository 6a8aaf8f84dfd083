// Stand-in for com.google.android.flexbox.FlexDirection (google/flexbox-layout), which is not served here.
package com.google.android.flexbox;

/**
 * Main axis of a flex container: ROW puts items side by side, wrapping into new rows; COLUMN stacks
 * them one under another.
 */
public interface FlexDirection {
    int ROW = 0;
    int COLUMN = 2;
}
