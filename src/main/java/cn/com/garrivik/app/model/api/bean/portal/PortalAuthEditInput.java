/*
 * Request body for editing a portal's authentication settings, grouped as one ums block plus lists
 * of passphrase and social entries. createInstance builds it from a PortalAuthOutput by copying
 * every field into newly created nested objects. Changing the copy's nested objects therefore
 * leaves the source's untouched. PortalAuthOutput.transform performs the reverse copy.
 */
package cn.com.garrivik.app.model.api.bean.portal;

import java.util.ArrayList;
import java.util.List;

public class PortalAuthEditInput {

    public UmsInput ums;
    public List<PassphraseInput> passphrase;
    public List<SocialInput> social;

    /**
     * Returns null for null input. Each nested object is created only when its source is non-null,
     * and each list only when the source list has at least one element. An empty source list
     * therefore yields a null field, not an empty one. List order is kept element for element.
     */
    public static PortalAuthEditInput createInstance(PortalAuthOutput authInfo) {
        if (authInfo == null) return null;
        PortalAuthEditInput result = new PortalAuthEditInput();
        if (authInfo.ums != null) {
            result.ums = new UmsInput();
            result.ums.appid = authInfo.ums.appid;
            result.ums.appsecret = authInfo.ums.appsecret;
            result.ums.temp_auth_duration = authInfo.ums.temp_auth_duration;
            result.ums.url = authInfo.ums.url;
        }
        if (authInfo.passphrase != null && authInfo.passphrase.size() > 0) {
            result.passphrase = new ArrayList<>();
            for (PortalAuthOutput.PassphraseOutput passphraseOutput : authInfo.passphrase) {
                PassphraseInput passphraseInput = new PassphraseInput();
                passphraseInput.enable = passphraseOutput.enable;
                passphraseInput.type = passphraseOutput.type;
                // A passphrase entry without a value object keeps value null in the copy.
                if (passphraseOutput.value != null) {
                    passphraseInput.value = new PassphraseInput.ValueInput();
                    passphraseInput.value.auto_login_algo = passphraseOutput.value.auto_login_algo;
                    passphraseInput.value.auto_login_duration = passphraseOutput.value.auto_login_duration;
                    passphraseInput.value.auto_login_enable = passphraseOutput.value.auto_login_enable;
                    passphraseInput.value.checkcodeType = passphraseOutput.value.checkcodeType;
                    passphraseInput.value.keylen = passphraseOutput.value.keylen;
                    passphraseInput.value.smsToken = passphraseOutput.value.smsToken;
                    passphraseInput.value.smsUrl = passphraseOutput.value.smsUrl;
                }
                result.passphrase.add(passphraseInput);
            }
        }
        if (authInfo.social != null && authInfo.social.size() > 0) {
            result.social = new ArrayList<>();
            for (PortalAuthOutput.SocialOutput socialOutput : authInfo.social) {
                SocialInput socialInput = new SocialInput();
                socialInput.enable = socialOutput.enable;
                socialInput.type = socialOutput.type;
                if (socialOutput.value != null) {
                    socialInput.value = new SocialInput.ValueInputX();
                    socialInput.value.appid = socialOutput.value.appid;
                    socialInput.value.appsecret = socialOutput.value.appsecret;
                    socialInput.value.shopid = socialOutput.value.shopid;
                }
                result.social.add(socialInput);
            }
        }

        return result;
    }

    /**
     * Mirrors PortalAuthOutput.UmsOutput field for field; every value is carried as a String,
     * including the duration.
     */
    public static class UmsInput {
        public String appid;
        public String appsecret;
        public String temp_auth_duration;
        public String url;
    }

    /**
     * enable is a String here, while SocialInput.enable is an int, matching the types in
     * PortalAuthOutput.
     */
    public static class PassphraseInput {
        public String enable;
        public String type;
        public ValueInput value;

        /**
         * Seven String settings, copied one to one from PassphraseOutput.ValueOutput.
         */
        public static class ValueInput {
            public String auto_login_algo;
            public String auto_login_duration;
            public String auto_login_enable;
            public String checkcodeType;
            public String keylen;
            public String smsToken;
            public String smsUrl;
        }
    }

    public static class SocialInput {
        public int enable;
        public String type;
        public ValueInputX value;

        /**
         * Mirrors PortalAuthOutput.SocialOutput.ValueOutputX with the same three String fields.
         */
        public static class ValueInputX {
            public String appid;
            public String appsecret;
            public String shopid;
        }
    }
}
