/*
 * Builds the mask as a 32-bit value held in a long, then prints its four bytes from high to low.
 */
package cn.com.garrivik.app.util;

import android.text.TextUtils;

/**
 * IPv4 地址工具。
 */
public class IPv4Util {

    private IPv4Util() {
    }

    /**
     * 掩码位数转点分十进制掩码，如 "24" 转成 "255.255.255.0"。
     * 不是0到32的数字时原样返回。
     *
     * @param mask 掩码位数
     * @return String
     */
    public static String mask2ipMask(String mask) {
        if (TextUtils.isEmpty(mask)) {
            return mask;
        }
        int bits;
        try {
            // trim lets input such as " 24 " parse.
            bits = Integer.parseInt(mask.trim());
        } catch (NumberFormatException e) {
            return mask;
        }
        if (bits < 0 || bits > 32) {
            return mask;
        }
        // A long avoids int sign trouble and Java's int shift masking, where a shift by 32 does
        // nothing. For example, bits 20 gives 0xFFFFFFFF << 12, which is 0xFFFFF000, which prints
        // as 255.255.240.0.
        long value = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
        return ((value >> 24) & 0xFF) + "." + ((value >> 16) & 0xFF) + "."
                + ((value >> 8) & 0xFF) + "." + (value & 0xFF);
    }
}
