/*
 * Reports the device maker as a Vendor constant. MzSystemUtils is checked first, then
 * Build.MANUFACTURER is matched by substring, and UNKNOWN is the fallback.
 */
package cn.com.garrivik.app.util;

import android.os.Build;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.Locale;

public class VendorUtils {

    public static Vendor getVendor(){
        Vendor vendor=Vendor.UNKNOWN;
        if(MzSystemUtils.isBrandMeizu()){
            vendor=Vendor.MEI_ZU;
        }else {
            String manufacturer=Build.MANUFACTURER;
            // Lowercasing with Locale.ENGLISH keeps the match independent of the device locale,
            // e.g. the Turkish dotted i.
            if(manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")){
                vendor=Vendor.XIAO_MI;
            }else if(manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei")){
                vendor=Vendor.HUA_WEI;
            }

        }

        return vendor;
    }

    public enum Vendor{
      UNKNOWN,MEI_ZU,HUA_WEI,XIAO_MI
    }

}
