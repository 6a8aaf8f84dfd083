/*
 * Header row that groups AccessPointBean children as expandable sub-items while keeping its own
 * scan result, vendor name and logo. Both the level and the item type are fixed at 0, so every
 * instance is a top-level header.
 */
package cn.com.garrivik.tool.module.bean;

import android.graphics.Bitmap;
import android.net.wifi.ScanResult;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AccessPointGroupBean extends AbstractExpandableItem<AccessPointBean> implements MultiItemEntity {
    public String manufacturer;
    public Bitmap manufacturerLogo;
    public ScanResult scanResult;

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
