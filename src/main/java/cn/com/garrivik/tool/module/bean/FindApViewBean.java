/*
 * One access-point row; FindApActivity sets itemType to 1 for a network seen from a single BSSID
 * and to 2 for a child under a group header.
 */
package cn.com.garrivik.tool.module.bean;

import android.graphics.Bitmap;
import android.net.wifi.ScanResult;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FindApViewBean implements MultiItemEntity {
    public int itemType;
    public String manufacturer;
    public ScanResult scanResult;
    public Bitmap manufacturerLogo;

    @Override
    public int getItemType() {
        return itemType;
    }
}
