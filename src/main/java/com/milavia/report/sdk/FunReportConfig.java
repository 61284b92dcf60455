/*
 * Holds a set of settings (application context, token, main process name, callback, version code
 * and three flags) that can only be created through the nested Builder, because the constructor is
 * private. Callers set values on a Builder with chained setters in any order and then call build.
 * build checks the required fields and copies every builder field into a new config object. The
 * config exposes only getters, so its values cannot change after build returns.
 */
package com.milavia.report.sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class FunReportConfig {
    private Context appContext;
    private String token;
    private String mainProcessName;
    private FunReportCallback reportCallback;
    private int appVersionCode;
    private boolean logEnabled;
    private boolean ibuEnabled;
    private boolean needClearEvents;

    private FunReportConfig() {
    }

    public Context getAppContext() {
        return appContext;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getMainProcessName() {
        return mainProcessName;
    }

    public FunReportCallback getReportCallback() {
        return reportCallback;
    }

    public String getToken() {
        return token;
    }

    public boolean isIbuEnabled() {
        return ibuEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isNeedClearEvents() {
        return needClearEvents;
    }

    public static class Builder {
        private final Context appContext;
        private String token;
        private String mainProcessName;
        private FunReportCallback reportCallback;
        private int appVersionCode;
        private boolean logEnabled;
        private boolean ibuEnabled;
        private boolean needClearEvents;

        /**
         * @param context 不为空
         */
        public Builder(@NonNull Context context) {
            // Keeps the application context rather than the one passed in, so the config does not
            // hold on to a short-lived Activity; a null context makes this line throw a
            // NullPointerException.
            appContext = context.getApplicationContext();
        }

        /**
         * Checks run in a fixed order and throw on the first failure: a null application context,
         * then a null or empty token (TextUtils.isEmpty covers both), then a version code left at
         * its default of 0. For example, a builder with token "" and version 12 fails on the token
         * check. Optional fields are copied as they are, so an unset main process name or callback
         * stays null and unset flags stay false.
         */
        public FunReportConfig build() {
            if (appContext == null) {
                throw new RuntimeException("Context 不能为空");
            } else if (TextUtils.isEmpty(token)) {
                throw new RuntimeException("token 不能为空");
            } else if (appVersionCode == 0) {
                throw new RuntimeException("appVersionCode 不能为空");
            }

            FunReportConfig reportConfig = new FunReportConfig();
            reportConfig.appContext = appContext;
            reportConfig.token = token;
            reportConfig.mainProcessName = mainProcessName;
            reportConfig.reportCallback = reportCallback;
            reportConfig.appVersionCode = appVersionCode;
            reportConfig.logEnabled = logEnabled;
            reportConfig.ibuEnabled = ibuEnabled;
            reportConfig.needClearEvents = needClearEvents;
            return reportConfig;
        }

        /**
         * 必需, 应用版本
         *
         * @param appVersionCode 应用版本号(如: 12)
         */
        public Builder setAppVersionCode(int appVersionCode) {
            // Any non-zero value passes the check in build, negative numbers included; only 0
            // counts as not set.
            this.appVersionCode = appVersionCode;
            return this;
        }

        /**
         * 可选, 是否开启ibu
         *
         * @param ibuEnabled 开启ibu为true, 关闭ibu为false
         */
        public Builder setIbuEnabled(boolean ibuEnabled) {
            this.ibuEnabled = ibuEnabled;
            return this;
        }

        /**
         * 可选, 是否开启log
         */
        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * 可选, 主进程的进程名字
         */
        public Builder setMainProcessName(String mainProcessName) {
            this.mainProcessName = mainProcessName;
            return this;
        }

        /**
         * 可选, 是否清除本地bi事件库
         */
        public Builder setNeedClearEvents(boolean needClearEvents) {
            this.needClearEvents = needClearEvents;
            return this;
        }

        /**
         * 可选, BI 回调
         */
        public Builder setReportCallback(FunReportCallback reportCallback) {
            this.reportCallback = reportCallback;
            return this;
        }

        /**
         * 必需, 应用对应的 token
         */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }
    }
}
