/*
 * Short parameter names and status codes used by the stat and reporting code.
 */
package app.download;

public interface StatConstants {

    /**
     * Compact keys, mostly one to three letters, each naming one device or app attribute sent as a
     * request parameter.
     */
    class ParamKeys {
        public static final String IS_SYSTEM = "is";
        public static final String OPERATOR = "op";
        public static final String LANGUAGE_CODE = "lc";
        public static final String SIGN_MD5 = "signmd5";
        public static final String PACKAGE = "pkg";
        public static final String VERSION_NAME = "vn";
        public static final String VERSION = "v";
        public static final String TOKEN = "tk";
        public static final String LOCALE = "locale";
        public static final String NTT = "ntt";
        public static final String DPI = "dpi";
        public static final String MODEL = "model";
        public static final String SDK = "sdk";
        public static final String VENDOR = "vendor";
        public static final String IS_EMULATOR = "ie";
        public static final String WIDTH = "w";
        public static final String HARDWARE = "h";
    }

    /**
     * Result codes 0 through 4, with 0 meaning success.
     */
    public static class StatusCode {
        public static final int SUCCESS = 0;
        public static final int FAILURE = 1;
        public static final int RETRY = 2;
        public static final int TIMEOUT = 3;
        public static final int CANCELLED = 4;

        /**
         * Accepts exactly 0 to 4; negative codes or codes of 5 and above are rejected.
         */
        public static boolean isValidStatus(int status) {
            return (SUCCESS == status) || (FAILURE == status) || (RETRY == status) || (TIMEOUT == status) || (CANCELLED == status);
        }
    }
}
