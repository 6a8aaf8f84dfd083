// Stand-in for the Meizu push SDK's system helper (com.meizu.cloud.pushsdk.util.MzSystemUtils);
// not the vendor SDK.
package com.meizu.cloud.pushsdk.util;

import android.os.Build;

import java.util.Locale;

public class MzSystemUtils {

    /** Whether the device is a Meizu phone, read from the brand and maker names. */
    public static boolean isBrandMeizu() {
        String brand = (Build.BRAND + " " + Build.MANUFACTURER).toLowerCase(Locale.ENGLISH);
        return brand.contains("meizu");
    }
}
