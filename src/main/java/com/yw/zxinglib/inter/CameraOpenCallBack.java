/*
 * Callback pair that a camera-opening routine reports to: either the opened Camera or the
 * exception that was raised.
 */
package com.yw.zxinglib.inter;

import android.hardware.Camera;

/**
 * Result of opening the camera. onSuccess gets null when the device has no usable camera.
 */
public interface CameraOpenCallBack {

    void onSuccess(Camera camera);

    void onException(Exception e);
}
