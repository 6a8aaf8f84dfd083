// Small stand-in, written from the app's calls, for the Tencent IM SDK (imsdk, not served here).
package com.tencent.imsdk;

/**
 * Kinds of message element.
 */
public enum TIMElemType {
    Invalid, Text, Custom
}
