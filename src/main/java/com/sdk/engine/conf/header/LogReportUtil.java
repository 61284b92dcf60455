package com.sdk.engine.conf.header;

public final class LogReportUtil {
    private LogReportUtil() {
    }

    /** A send result code: the stage, then the detail ("3" and "0300" give "30300"). */
    public static String buildCode(String stage, String detail) {
        return stage + detail;
    }
}
