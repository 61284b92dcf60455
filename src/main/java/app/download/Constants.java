/*
 * Groups the numeric codes and string keys shared across the package into nested holder classes.
 * ValueTypes maps runtime Java values to small integer type codes, and several other classes pair
 * a few constants with a membership check. The remaining classes only hold key strings used when
 * building or reading stored and reported data, so changing a literal changes the key written or
 * looked up.
 */
package app.download;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.json.JSONObject;

public interface Constants {

    /**
     * Type codes run densely from 0 to 10, and -1 is used as the "no type" result, which
     * isValidValueType rejects.
     */
    public static class ValueTypes {
        public static final int TYPE_BYTE = 0;
        public static final int TYPE_FLAG_1 = 1;
        public static final int TYPE_INT = 2;
        public static final int TYPE_LONG = 3;
        public static final int TYPE_FLOAT = 4;
        public static final int TYPE_DOUBLE = 5;
        public static final int TYPE_BIG_INTEGER = 6;
        public static final int TYPE_BIG_DECIMAL = 7;
        public static final int TYPE_STRING = 8;
        public static final int TYPE_JSON_OBJECT = 9;
        public static final int TYPE_BYTES = 10;

        /**
         * Maps a value to its type code by testing instanceof in a fixed order and returns the
         * first match, or -1 if nothing matches (including null).
         */
        public static int detectValueType(int category, Object value) {
            // Category 1 allows only JSONObject and Number values; for example category 1 with
            // "abc" returns -1, while category 0 with "abc" returns 8.
            if (1 == category && (!(value instanceof JSONObject)) && (!(value instanceof Number))) {
                return -1;
            }

            // Stays -1 for any class not listed below, such as Character or Boolean.
            int type = -1;

            if (value instanceof String) {
                type = TYPE_STRING;
            } else if (value instanceof byte[]) {
                type = TYPE_BYTES;
            } else if (value instanceof JSONObject) {
                type = TYPE_JSON_OBJECT;
            } else if (value instanceof Byte) {
                type = TYPE_BYTE;
            } else if (value instanceof Short) {
                // Short values map to code 1, named TYPE_FLAG_1 here.
                type = TYPE_FLAG_1;
            } else if (value instanceof Integer) {
                type = TYPE_INT;
            } else if (value instanceof Long) {
                type = TYPE_LONG;
            } else if (value instanceof Float) {
                type = TYPE_FLOAT;
            } else if (value instanceof Double) {
                type = TYPE_DOUBLE;
            } else if (value instanceof BigInteger) {
                type = TYPE_BIG_INTEGER;
            } else if (value instanceof BigDecimal) {
                type = TYPE_BIG_DECIMAL;
            }

            // For example Integer 5 gives 2, new byte[0] gives 10, and Boolean.TRUE gives -1.
            return type;
        }

        /**
         * Returns true exactly for codes 0 through 10, so any result of detectValueType other than
         * -1 passes.
         */
        public static boolean isValidValueType(int valueType) {
            return (TYPE_BYTE == valueType) || (TYPE_FLAG_1 == valueType) || (TYPE_INT == valueType) || (TYPE_LONG == valueType)
                    || (TYPE_FLOAT == valueType) || (TYPE_DOUBLE == valueType) || (TYPE_BIG_INTEGER == valueType) || (TYPE_BIG_DECIMAL == valueType)
                    || (TYPE_STRING == valueType) || (TYPE_JSON_OBJECT == valueType) || (TYPE_BYTES == valueType);
        }
    }

    /**
     * Field names used for crash records; TYPE_CODE is an int code, not a key string.
     */
    public static class CrashKeys {
        public static final String VERSION_NAME = "versionName";
        public static final String PACKAGE_NAME = "packageName";
        public static final String MD5 = "md5";
        public static final String VERSION_CODE = "versionCode";
        public static final String CRASH = "Crash";
        public static final String VERSION = "version";
        public static final String TYPE = "type";
        public static final String THROW_LINE_NUMBER = "throwLineNumber";
        public static final String THROW_METHOD_NAME = "throwMethodName";
        public static final String THROW_CLASS_NAME = "throwClassName";
        public static final String EXCEPTION_CLASS_NAME = "exceptionClassName";
        public static final String EXCEPTION_MESSAGE = "exceptionMessage";
        public static final String SYSTEM_APP = "systemApp";
        public static final String COUNT = "count";
        public static final int TYPE_CODE = 1;
    }

    /**
     * Short key strings; InputMethodTracker uses DI as the key for its last-report timestamp.
     */
    public static class InstallKeys {
        public static final String ALARM = "al";
        public static final String DI = "di";
        public static final String MOBILE = "mb";
        public static final String WIFI = "wf";
        public static final String RNET = "rnet";
    }

    public static class LifecycleKeys {
        public static final String START = "start";
        public static final String ALIVE = "alive";

        /**
         * An inner (non-static) class holding only compile-time constants, so its fields can still
         * be read as LifecycleKeys.AppInfoKeys.SIGN without an instance.
         */
        public class AppInfoKeys {
            public static final String SIGN = "sign";
            public static final String VERSION_NAME_KEY = "vn";
            public static final String VERSION_CODE = "vc";
            public static final String APPINFO_PREFIX = "_appinfo_";
            public static final String AIP_PREFIX = "_aip_";
            public static final String VERSION = "version";
            public static final String DATA = "data";
            public static final String APP_INFO = "appInfo";
            public static final String TOTAL = "total";
        }
    }

    /**
     * Every event key starts with PREFIX, so a key can be recognised as belonging to this group
     * with startsWith(PREFIX).
     */
    public static class InstallEventKeys {
        public static final String LIFECYCLE = "INS-UR-LC";
        public static final String VERSION_CHANGE = "INS-VC";
        public static final String CD = "INS-CD";
        public static final String WAKE_DAEMON = "INS-WD";
        public static final String CDASD = "INS-CDASD";
        public static final String FIRST_INSTALL = "INS-FI";
        public static final String PURCHASE = "INS-PU";
        public static final String UPDATE_RECORD = "INS-UR";
        public static final String PREFIX = "INS-";
    }

    public static class SysKeys {
        public static final String CRASH = "crash";
        public static final String DEFAULT_INPUT = "default_input";
        public static final String SYS = "sys";
    }

    public static class UtilKeys {
        public static final String UTILS = "utils";
        public static final String RUNTIME = "rt";
    }

    public static class TimeKeys {
        public static final String FIRST_INSTALL_TIME = "firstInstallTime";
        public static final String LAST_UPDATE_TIME = "lastUpdateTime";
    }

    public static class PiiKeys {
        public static final String ADDRESS = "Address";
        public static final String PHONE_NUMBER = "PhoneNumber";
        public static final String EMAIL = "Email";
    }

    /**
     * TYPE_0 and TYPE_1 are int codes checked by isBasicType; the TAG_ strings are single-letter
     * tags.
     */
    public static class TypeCheck {
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final String TAG_R = "r";
        public static final String TAG_O = "o";
        public static final String TAG_D = "d";
        public static final String TAG_I = "i";

        /**
         * Accepts only 0 and 1.
         */
        public static boolean isBasicType(int type) {
            return (TYPE_0 == type) || (TYPE_1 == type);
        }
    }

    /**
     * The valid states are 0, 1 and 3; for example 2 returns false.
     */
    public static class StateCheck {
        public static final int STATE_3 = 3;
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;

        public static boolean isValidState(int state) {
            return (STATE_0 == state) || (STATE_1 == state) || (STATE_3 == state);

        }
    }

    /**
     * All four flags 0 to 3 are valid; negative values or values of 4 and above are rejected.
     */
    public static class FlagCheck {
        public static final int FLAG_3 = 3;
        public static final int FLAG_0 = 0;
        public static final int FLAG_1 = 1;
        public static final int FLAG_2 = 2;

        public static boolean isValidFlag(int flag) {
            return (FLAG_0 == flag) || (FLAG_1 == flag) || (FLAG_2 == flag) || (FLAG_3 == flag);

        }
    }

    /**
     * LEVEL_3 and LEVEL_3_ALT share the value 3.
     */
    public static class LevelCheck {
        public static final int LEVEL_4 = 4;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_3_ALT = 3;

        /**
         * A plain lower bound with no upper limit: 3 and 4 pass, 1 and 2 fail, and any larger int
         * also passes.
         */
        public static boolean isLevelAtLeast3(int level) {
            return (level >= LEVEL_3);
        }
    }
}
