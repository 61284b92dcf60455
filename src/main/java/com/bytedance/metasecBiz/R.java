package com.bytedance.metasecBiz;

public final class R {

    private R(){}

    public static final class string {
        /**
         * app name
         *
         */
        public static final int app_name = 2131689511;

        private string(){}
    }
}
