/*
 * Immutable holder that wraps zxing's Result for OnDiscernListener.onSuccess; no parsing or
 * copying happens here.
 */
package com.yw.zxinglib.result;

import com.google.zxing.Result;

/**
 * A decoded code: zxing's raw result with its text and format.
 */
public class SuccessResult {

    public final Result rawResult;

    public SuccessResult(Result rawResult) {
        this.rawResult = rawResult;
    }
}
