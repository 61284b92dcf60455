package com.sdk.engine.config;

import android.content.Context;

import com.sdk.engine.core.EngineContext;
import com.sdk.engine.core.report.ReportItem;

import java.io.File;

/** The engine's place on disk: its data folder (the unpacked asset zip) and its conf folder in it. */
public class SdkContext extends EngineContext {

    public SdkContext(Context context, ReportItem config) {
        super(context, config);
    }

    public final Context getContext() {
        return getAndroidContext();
    }

    /** "secsdk": its data version is kept under SEC_DATA_VERSION. */
    public final String getSdkName() {
        return "secsdk";
    }

    public final String getDataDir() {
        return new File(getAndroidContext().getFilesDir(), getSdkName()).getPath();
    }

    public final String getConfDir() {
        return new File(getDataDir(), "sdk_conf").getPath();
    }
}
