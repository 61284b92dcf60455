package cn.zenbedex.android.deviceid.json;

import cn.zenbedex.android.deviceid.DeviceInfo;
import cn.zenbedex.android.util.support.CollectLog;

/**
 * Hands the vendor id result on as JSON to the collection log; null when no provider answered.
 */
public class ReportSender {
    public void send(DeviceInfo result) {
        CollectLog.logInfo(String.valueOf(result.toJson()));
    }
}
