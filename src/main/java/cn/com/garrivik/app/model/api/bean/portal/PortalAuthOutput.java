/*
 * Response model for a portal's authentication settings, in the same shape as PortalAuthEditInput:
 * a ums block, a list of passphrase entries and a list of social entries. transform turns an edit
 * input back into this form by building fresh nested objects. Running createInstance and then
 * transform yields an equal structure, except that empty lists come back as null.
 */
package cn.com.garrivik.app.model.api.bean.portal;

import java.util.ArrayList;
import java.util.List;

public class PortalAuthOutput {

    public UmsOutput ums;
    public List<PassphraseOutput> passphrase;
    public List<SocialOutput> social;

    public static class UmsOutput {
        public String appid;
        public String appsecret;
        public String temp_auth_duration;
        public String url;
    }

    public static class PassphraseOutput {
        public String enable;
        public String type;
        public ValueOutput value;

        public static class ValueOutput {
            public String auto_login_algo;
            public String auto_login_duration;
            public String auto_login_enable;
            public String checkcodeType;
            public String keylen;
            public String smsToken;
            public String smsUrl;
        }
    }

    public static class SocialOutput {
        public int enable;
        public String type;
        public ValueOutputX value;

        public static class ValueOutputX {
            public String appid;
            public String appsecret;
            public String shopid;
        }
    }

    /**
     * Returns null for null input. Like createInstance, it copies ums only when present and builds
     * each list only when the source list is non-null and non-empty. For example, an input with an
     * empty social list gives a result whose social is null.
     */
    public static PortalAuthOutput transform(PortalAuthEditInput authInput) {
        if (authInput == null) return null;
        PortalAuthOutput result = new PortalAuthOutput();
        if (authInput.ums != null) {
            result.ums = new UmsOutput();
            result.ums.appid = authInput.ums.appid;
            result.ums.appsecret = authInput.ums.appsecret;
            result.ums.temp_auth_duration = authInput.ums.temp_auth_duration;
            result.ums.url = authInput.ums.url;
        }
        if (authInput.passphrase != null && authInput.passphrase.size() > 0) {
            result.passphrase = new ArrayList<>();
            // The loop names are reversed: passphraseOutput holds the input element being read,
            // and passphraseInput is the new output element.
            for (PortalAuthEditInput.PassphraseInput passphraseOutput : authInput.passphrase) {
                PassphraseOutput passphraseInput = new PassphraseOutput();
                passphraseInput.enable = passphraseOutput.enable;
                passphraseInput.type = passphraseOutput.type;
                // A missing value object stays null in the result instead of being replaced by an
                // empty one.
                if (passphraseOutput.value != null) {
                    passphraseInput.value = new PassphraseOutput.ValueOutput();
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
        if (authInput.social != null && authInput.social.size() > 0) {
            result.social = new ArrayList<>();
            // As above, socialOutput is the source input element and socialInput is the element
            // added to the result.
            for (PortalAuthEditInput.SocialInput socialOutput : authInput.social) {
                SocialOutput socialInput = new SocialOutput();
                // Copied as an int; for a SocialInput whose enable was never set, this is 0.
                socialInput.enable = socialOutput.enable;
                socialInput.type = socialOutput.type;
                if (socialOutput.value != null) {
                    socialInput.value = new SocialOutput.ValueOutputX();
                    socialInput.value.appid = socialOutput.value.appid;
                    socialInput.value.appsecret = socialOutput.value.appsecret;
                    socialInput.value.shopid = socialOutput.value.shopid;
                }
                result.social.add(socialInput);
            }
        }

        return result;
    }
}
