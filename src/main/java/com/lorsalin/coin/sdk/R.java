package com.lorsalin.coin.sdk;

/**
 * 代码中写死的资源 ID。
 */
public final class R {

    private R() {}

    public static final class style {
        public static final int CoinSdkTransparent = 2131755244;

        private style() {}
    }

    public static final class string {
        public static final int lucky_alipay_auth_cancel = 2131689610;
        public static final int lucky_alipay_auth_fail = 2131689611;
        public static final int lucky_alipay_auth_success = 2131689612;
        public static final int lucky_alipay_env_fail = 2131689613;
        public static final int lucky_alipay_param_fail = 2131689614;
        public static final int lucky_login_cancel = 2131689615;
        public static final int lucky_login_deny = 2131689616;
        public static final int lucky_login_fail = 2131689617;
        public static final int lucky_not_install_wechat = 2131689618;

        private string() {}
    }
}
