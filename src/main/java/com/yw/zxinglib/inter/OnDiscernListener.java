/*
 * Callback pair for one decode attempt: a SuccessResult holding zxing's Result, or an ErrorResult
 * holding an exception.
 */
package com.yw.zxinglib.inter;

import com.yw.zxinglib.result.ErrorResult;
import com.yw.zxinglib.result.SuccessResult;

/**
 * 识别结果回调，在主线程调用。每次回调后识别停止，需再次 startDiscern。
 */
public interface OnDiscernListener {

    void onSuccess(SuccessResult successResult);

    void onError(ErrorResult errorResult);
}
