/*
 * Converts Wi-Fi encryption mode, encryption algorithm and forwarding type between three forms: an
 * enum constant, a numeric code, and a zero-based list index. Each of the three enums has the same
 * five static converters: constant to code, index to code, code to index, code to constant, and
 * constant to display text. Each converter is a switch over a fixed table. Unmatched input does
 * not throw: code lookups give -1, index lookups give 0, constant lookups give undefined and text
 * lookups give an empty string. A null constant passed to a switch throws NullPointerException.
 */
package cn.com.garrivik.app.module.network.helper;

import android.content.Context;

import cn.com.garrivik.app.R;

public class NetStringHelper {

    public static final String GUEST_SECURITY = "AB-Guest";
    public static final String OFFICE_SECURITY = "AB-Office";

    /**
     * Codes in use are 0, 3, 4 and 5, so code and index match only for open.
     */
    public enum EncryptMode {
        open,//无认证
        wpa_psk,//WPA-PSK
        wpa2_psk,//WPA2-PSK
        wpa_psk_or_wpa2_psk,//WPA-PSK/WPA2-PSK
        undefined;

        /**
         * undefined yields -1 because no case matches it.
         */
        public static int getMode(EncryptMode mode) {
            int val = -1;
            switch (mode) {
                case open:
                    val = 0;
                    break;
                case wpa_psk:
                    val = 3;
                    break;
                case wpa2_psk:
                    val = 4;
                    break;
                case wpa_psk_or_wpa2_psk:
                    val = 5;
                    break;
            }
            return val;
        }

        /**
         * Maps index to code: 0→0, 1→3, 2→4, 3→5. Any other index, including a negative one, gives
         * -1.
         */
        public static int getValueWithIndex(int index) {
            int val = -1;
            switch (index) {
                case 0:
                    val = 0;
                    break;
                case 1:
                    val = 3;
                    break;
                case 2:
                    val = 4;
                    break;
                case 3:
                    val = 5;
                    break;
            }
            return val;
        }

        /**
         * Inverse of getValueWithIndex; for example, 4 gives 2. An unknown code such as 1 or -1
         * gives 0, the index of open.
         */
        public static int indexWithValue(int value) {
            int val = 0;
            switch (value) {
                case 0:
                    val = 0;
                    break;
                case 3:
                    val = 1;
                    break;
                case 4:
                    val = 2;
                    break;
                case 5:
                    val = 3;
                    break;
            }
            return val;
        }

        /**
         * Example: 5 gives wpa_psk_or_wpa2_psk; 1 gives undefined.
         */
        public static EncryptMode modeWithValue(int value) {
            EncryptMode mode = EncryptMode.undefined;
            switch (value) {
                case 0:
                    mode = EncryptMode.open;
                    break;
                case 3:
                    mode = EncryptMode.wpa_psk;
                    break;
                case 4:
                    mode = EncryptMode.wpa2_psk;
                    break;
                case 5:
                    mode = EncryptMode.wpa_psk_or_wpa2_psk;
                    break;
            }
            return mode;
        }

        /**
         * Only open (a localized resource) and wpa_psk_or_wpa2_psk (a fixed string) have text.
         * wpa_psk, wpa2_psk and undefined return an empty string.
         */
        public static String getModeDesc(Context context, EncryptMode mode) {
            String retStr = "";
            switch (mode) {
                case open:
                    retStr = context.getString(R.string.wifi_open_desc);
                    break;
                case wpa_psk_or_wpa2_psk:
                    retStr = "WPA-PSK/WPA2-PSK";
                    break;
            }
            return retStr;
        }
    }

    /**
     * Codes start at 1, so each index is its code minus one: index 2 gives code 3, which gives
     * aes_tkip.
     */
    public enum EncryptAlgorithm {
        tkip,//TKIP
        aes,//AES
        aes_tkip,//AES+TKIP
        undefined;

        public static int getAlgorithm(EncryptAlgorithm algorithm) {
            int val = -1;
            switch (algorithm) {
                case tkip:
                    val = 1;
                    break;
                case aes:
                    val = 2;
                    break;
                case aes_tkip:
                    val = 3;
                    break;
            }
            return val;
        }

        /**
         * Indices 0 to 2 map to codes 1 to 3; any other index gives -1.
         */
        public static int getValueWithIndex(int index) {
            int val = -1;
            switch (index) {
                case 0:
                    val = 1;
                    break;
                case 1:
                    val = 2;
                    break;
                case 2:
                    val = 3;
                    break;
            }
            return val;
        }

        /**
         * Unknown codes, including 0, give 0, the index of tkip.
         */
        public static int indexWithValue(int value) {
            int val = 0;
            switch (value) {
                case 1:
                    val = 0;
                    break;
                case 2:
                    val = 1;
                    break;
                case 3:
                    val = 2;
                    break;
            }
            return val;
        }

        public static EncryptAlgorithm algorithmWithValue(int value) {
            EncryptAlgorithm algorithm = EncryptAlgorithm.undefined;
            switch (value) {
                case 1:
                    algorithm = EncryptAlgorithm.tkip;
                    break;
                case 2:
                    algorithm = EncryptAlgorithm.aes;
                    break;
                case 3:
                    algorithm = EncryptAlgorithm.aes_tkip;
                    break;
            }
            return algorithm;
        }

        /**
         * Returns fixed, non-localized names; undefined gives an empty string.
         */
        public static String getAlgorithmDesc(EncryptAlgorithm algorithm) {
            String retStr = "";
            switch (algorithm) {
                case tkip:
                    retStr = "TKIP";
                    break;
                case aes:
                    retStr = "AES";
                    break;
                case aes_tkip:
                    retStr = "AES+TKIP";
                    break;
            }
            return retStr;
        }
    }

    /**
     * Code and index coincide here, so getValueWithIndex and indexWithValue map 0 to 2 onto
     * themselves.
     */
    public enum ForwardingType {
        focus_forwarding,//集中转发
        local_forwarding_NAT,//本地转发NAT
        local_forwarding_transparent,//本地转发透明
        undefined;

        public static int getType(ForwardingType type) {
            int val = -1;
            switch (type) {
                case focus_forwarding:
                    val = 0;
                    break;
                case local_forwarding_NAT:
                    val = 1;
                    break;
                case local_forwarding_transparent:
                    val = 2;
                    break;
            }
            return val;
        }

        /**
         * Any index outside 0 to 2 gives -1.
         */
        public static int getValueWithIndex(int index) {
            int val = -1;
            switch (index) {
                case 0:
                    val = 0;
                    break;
                case 1:
                    val = 1;
                    break;
                case 2:
                    val = 2;
                    break;
            }
            return val;
        }

        /**
         * Outside 0 to 2 the result is 0, not -1, so an unknown code such as 7 gives 0, the index
         * of focus_forwarding.
         */
        public static int indexWithValue(int value) {
            int val = 0;
            switch (value) {
                case 0:
                    val = 0;
                    break;
                case 1:
                    val = 1;
                    break;
                case 2:
                    val = 2;
                    break;
            }
            return val;
        }

        /**
         * Example: 1 gives local_forwarding_NAT; 3 gives undefined.
         */
        public static ForwardingType forwardingTypeWithValue(int value) {
            ForwardingType type = ForwardingType.undefined;
            switch (value) {
                case 0:
                    type = ForwardingType.focus_forwarding;
                    break;
                case 1:
                    type = ForwardingType.local_forwarding_NAT;
                    break;
                case 2:
                    type = ForwardingType.local_forwarding_transparent;
                    break;
            }
            return type;
        }

        /**
         * All three named types read localized resource strings, so a Context is required;
         * undefined gives an empty string.
         */
        public static String getTypeDesc(Context context, ForwardingType type) {
            String val = "";
            switch (type) {
                case focus_forwarding:
                    val = context.getString(R.string.focus_forwarding);
                    break;
                case local_forwarding_NAT:
                    val = context.getString(R.string.local_forwarding_NAT);
                    break;
                case local_forwarding_transparent:
                    val = context.getString(R.string.local_forwarding_transparent);
                    break;
            }
            return val;
        }
    }
}
