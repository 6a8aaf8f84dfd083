// Small stand-in, written from the app's calls, for the Tencent IM SDK (imsdk, not served here).
package com.tencent.imsdk;

/**
 * One element (part) of a message.
 */
public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
