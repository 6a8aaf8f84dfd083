/*
 * Groups six service configuration blocks into one object. Each block has its own nested type.
 * Four of them carry only a single appkey string.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class AppServiceOutput {

    public AliImConfigOutput aliImConfig;
    public UmConfigOutput umConfig;
    public FeedbackOutput feedback;
    public PlatformOutput platform;
    public CrashOutput crash;
    public ImOutput im;

    public static class AliImConfigOutput {
        public String appkey;
        public String persionid;
        public String groupid;
        public String security_url;
    }

    /**
     * Besides the appkey and security URL, holds four int push settings, one per named push
     * provider.
     */
    public static class ImOutput {
        public String appkey;
        public String security_url;
        public int huaweiPush;
        public int xiaomiPush;
        public int iosPush;
        public int meizuPush;
    }

    public static class CrashOutput {
        public String appkey;
    }

    public static class PlatformOutput {
        public String appkey;
    }

    public static class FeedbackOutput {
        public String appkey;
    }

    public static class UmConfigOutput {
        public String androidAppId;
        public String iosAppId;
        public String androidpushSecret;
    }
}
