/*
 * Holds one scanned access point as a row for a multi-type list: the scan result, a vendor name
 * and a logo, with the row type taken from the public itemType field.
 */
package cn.com.garrivik.tool.module.bean;

import android.graphics.Bitmap;
import android.net.wifi.ScanResult;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AccessPointBean implements MultiItemEntity {
    public int itemType;
    public String manufacturer;
    public ScanResult scanResult;
    public Bitmap manufacturerLogo;

    @Override
    public int getItemType() {
        return itemType;
    }
}
