/*
 * Declares the two scan modes as bare constants, with no fields or behaviour.
 */
package com.yw.zxinglib.decode;

/**
 * Which codes a scan looks for: every format zxing knows, or QR codes only.
 */
public enum DecodeType {
    SINGLE_ALL,
    SINGLE_QRCODE
}
