/*
 * Reports whether cropping is needed and supplies the crop rectangle.
 */
package com.yw.zxinglib;

import android.graphics.Rect;

public interface ICropRect {

    boolean needCrop();

    Rect getCropRect(int cropLayoutParentResId);

}
