package cn.zenbedex.android.config;

import cn.zenbedex.android.shell.common.DeviceHelper;
import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.util.support.CollectLog;

/**
 * 上报日志并更新令牌
 */
final class StartupTask implements Runnable {

    // 解码十六进制形式的混淆字符串
    private static String decode(String input, int key) {
        // An empty string is returned on failure, so the report and log still run with empty text.
        String result = "";
        try {
            int len = input.length() / 2;
            int seed = 84;
            byte[] data = new byte[len];
            char[] chars = input.toCharArray();

            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((("0123456789abcdef").indexOf(chars[i * 2]) << 4) | ("0123456789abcdef").indexOf(chars[i * 2 + 1]));
            }

            // Only the low 8 bits of key take effect after the byte cast.
            byte mask = (byte) (key ^ 86);
            data[0] = (byte) (data[0] ^ seed);
            byte prev = data[0];

            for (int i = 1; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ prev ^ mask);
                prev = data[i];
            }

            result = new String(data, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private SdkCore collector;

    StartupTask(SdkCore collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        // The report is sent before the token update, so it comes before the collection.
        DeviceHelper.report(DeviceHelper.Keys.TAG, decode("002318574b031f051e4c511f02090f1c0f15545a1f091b0a181356511f1f054c5917125c5719332b0b1302", 78));
        // The context is read at the moment the task runs, not when it was created.
        SdkCore.startCollect(collector, SdkUtils.getAppContext());
        CollectLog.logInfo(decode("00102a22283a3065783c2460622c2c367f782d3d2b2d3d2b", 125));
    }
}
