/*
 * Expandable header for an SSID seen from more than one BSSID in FindApActivity. It carries the
 * strongest member's scan result, vendor and logo, and holds FindApViewBean children as sub-items.
 * Level and item type are fixed at 0, which keeps it apart from child rows of type 1 or 2.
 */
package cn.com.garrivik.tool.module.bean;

import android.graphics.Bitmap;
import android.net.wifi.ScanResult;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FindApGroupViewBean extends AbstractExpandableItem<FindApViewBean> implements MultiItemEntity {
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
