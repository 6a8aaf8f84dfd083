// Small stand-in, written from the app's calls, for the Tencent IM SDK (imsdk, not served here).
package com.tencent.imsdk;

/**
 * Element carrying app-defined bytes and a short description.
 */
public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private String desc;

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
