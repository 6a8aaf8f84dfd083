/*
 * Wraps a checkcode request. That request holds a method string alongside optional blocks for
 * qrcode, phone, mail, text and image. Phone and mail add a target plus type and length ints.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class GetTempTokenInput {
    public CheckcodeInput checkcode;

    public static class CheckcodeInput {
        public String method;
        public QrcodeInput qrcode;
        public PhoneInput phone;
        public MailInput mail;
        public TextInput text;
        public TextInput image;

        public static class QrcodeInput {
            public String function;
        }

        public static class PhoneInput {
            public String country_code;
            public String number;
            public int type;
            public int length;
        }

        public static class MailInput {
            public String email;
            public int type;
            public int length;
        }

        /**
         * Shared by both text and image, so those two blocks carry only a type and a length.
         */
        public static class TextInput {
            public int type;
            public int length;
        }
    }
}
