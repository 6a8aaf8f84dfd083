package com.yw.zxinglib;

public final class R {

    public static final class mipmap {
        public static final int scan_line = 2130903221;
    }

    public static final class raw {
        public static final int beep = 2131230723;
    }

    public static final class string {
        public static final int app_name = 2131297787;
    }

    public static final class id {
        public static final int bottom_bg_view = 2131820554;
        public static final int crop_view = 2131820556;
        public static final int left_bg_view = 2131820565;
        public static final int right_bg_view = 2131820574;
        public static final int top_bg_view = 2131820588;
    }
}
