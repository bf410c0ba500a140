package com.galnovio.idleracing.resources;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int yl_channel=2131624128;

        public static final int yl_debugable=2131624129;

        public static final int yl_key=2131624130;

        public static final int yl_topon_appid=2131624131;

        public static final int yl_topon_appkey=2131624132;

        public static final int yl_topon_interstitialAd=2131624133;

        public static final int yl_topon_videoid=2131624134;

        public static final int yl_umeng_channel=2131624135;

        public static final int yl_umeng_key=2131624136;

        public static final int yl_wechat_appid=2131624137;

        private string() {
        }
    }
}
