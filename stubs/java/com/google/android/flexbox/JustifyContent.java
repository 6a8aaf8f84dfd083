// Stand-in for com.google.android.flexbox.JustifyContent (google/flexbox-layout), which is not served here.
package com.google.android.flexbox;

/**
 * Alignment of items along the main axis; the stand-ins place them from the start.
 */
public interface JustifyContent {
    int FLEX_START = 0;
}
