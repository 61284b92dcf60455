package com.sdk.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.engine.ai.executor.NamedThreadExecutor;
import com.sdk.engine.aid.AidConfig;
import com.sdk.engine.aid.AidResult;
import com.sdk.engine.assets.SdkDataUnpacker;
import com.sdk.engine.cloud.AidRequester;
import com.sdk.engine.conf.DeviceStateInfo;
import com.sdk.engine.conf.LogConfig;
import com.sdk.engine.conf.LogSendController;
import com.sdk.engine.config.data.ConfEncryptor;
import com.sdk.engine.config.data.DataFileItem;
import com.sdk.engine.core.AppContext;
import com.sdk.engine.core.ReportCallback;
import com.sdk.engine.core.report.ReportItem;
import com.sdk.engine.http.RequestException;
import com.sdk.engine.net.LogUtil;
import com.sdk.engine.utils.StorageUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;

/**
 * The engine's entry. {@link #init} starts it with the app's Context and the host's app id; its
 * conf is the app's manifest meta-data ("aid.cloud.url", "aid.cloud.credential",
 * "log.cloud.url"). The start unpacks the SDK data from assets/secsdk_data.zip and opens the log
 * pipeline. {@link #getUUID} asks the AID server for the device's id, keeps the ids it gives, logs
 * the outcome, uploads the logs and answers the callback. All of it runs in order on one thread.
 */
public final class RiskControlEngine {
    private static final String DATA_ZIP = "secsdk_data.zip";
    /** The callback's code when the request could not be made or its reply not read. */
    private static final int REQUEST_FAILED = 3;

    private static final NamedThreadExecutor executor = new NamedThreadExecutor("risk-engine");
    private static volatile AidConfig config;
    private static volatile LogSendController logs;

    private RiskControlEngine() {
    }

    public static synchronized void init(Context context, String appId) {
        AppContext.init(context);
        final AidConfig aidConfig = new AidConfig(AppContext.getInstance(), appId, new ReportItem(readMetaData(context)));
        config = aidConfig;
        executor.execute(() -> {
            updateSdkData(aidConfig);
            logs = new LogSendController(new LogConfig(aidConfig));
        });
    }

    public static void getUUID(final AIDCallBack callBack) {
        executor.execute(() -> {
            AidConfig aidConfig = config;
            AidResult result = AidResult.failure(REQUEST_FAILED);
            ReportItem item = new ReportItem().put("event", "aid").put("time", System.currentTimeMillis());
            ReportCallback report = logs == null ? null : logs.report(item);
            try {
                if (aidConfig != null) {
                    result = AidRequester.requestAid(aidConfig);
                }
            } catch (RequestException e) {
                LogUtil.w("RiskControlEngine", "AID request failed", e);
            }
            if (!TextUtils.isEmpty(result.getAtUuid())) {
                StorageUtil.setValue("at_uuid", result.getAtUuid());
            }
            if (!TextUtils.isEmpty(result.getTempAtUuid())) {
                StorageUtil.setValue("temp_at_uuid", result.getTempAtUuid());
            }
            if (report != null) {
                item.put("code", result.getCode());
                report.onComplete();
                DeviceStateInfo state = new DeviceStateInfo();
                state.setAppKey(aidConfig.getAppId());
                state.setOaidState(TextUtils.isEmpty(aidConfig.getOaid()) ? 0 : 1);
                state.setCode(result.getCode());
                logs.putHeader(state);
                logs.send();
            }
            callBack.onFinish(result.getAid(), result.getCode());
        });
    }

    private static Bundle readMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Unpacks the SDK data when its version changed or its conf file is missing; a conf file that
     * the unpacking upgraded is then written encrypted in its place.
     */
    private static void updateSdkData(AidConfig aidConfig) {
        String confEntry = "sdk_conf/sdk.conf";
        int flags = SdkDataUnpacker.updateSdkData(aidConfig, DATA_ZIP,
                Collections.singletonList(new DataFileItem(confEntry)));
        if (flags == -1) {
            return;
        }
        if ((flags & 4) != 0) {
            File confFile = new File(aidConfig.getDataDir(), confEntry);
            byte[] plain = new byte[(int) confFile.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(confFile))) {
                in.readFully(plain);
                ConfEncryptor.writeEncryptedConf(plain, confFile);
            } catch (Exception e) {
                LogUtil.w("RiskControlEngine", "conf file not written", e);
            }
        }
    }
}
