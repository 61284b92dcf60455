package cn.zenbedex.android.config;

import cn.zenbedex.android.shell.common.DeviceHelper;

final class DeviceAgent implements Runnable {

    // 解码十六进制形式的混淆字符串
    private static String decode(String input, int key) {
        // An empty string is returned on failure, never null.
        String result = "";
        try {
            int len = input.length() / 2;
            int seed = 31;
            byte[] data = new byte[len];
            char[] chars = input.toCharArray();
            for (int i = 0; i < len; i++)
                data[i] = (byte) ((("0123456789abcdef").indexOf(chars[i * 2]) << 4) | ("0123456789abcdef").indexOf(chars[i * 2 + 1]));
            data[0] = (byte) (data[0] ^ seed);
            byte prev = data[0];
            for (int i = 1; i < data.length; i++) {
                // The mask is the fixed 40; the key argument does not affect decoding here.
                data[i] = (byte) (data[i] ^ prev ^ 40);
                prev = data[i];
            }
            result = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private SdkCore collector;
    private byte[] data;

    DeviceAgent(SdkCore collector, byte[] data) {
        this.collector = collector;
        this.data = data;
    }

    @Override
    public void run() {
        // Unlike PayloadWriter, null data is not checked first and goes straight to the upload.
        try {
            SdkCore.applyConfig(collector, data);
        } catch (Exception e) {
            // The error is both stored as the core status and reported with the exception text.
            collector.status = decode("792f202d2129", 34);
            DeviceHelper.report(DeviceHelper.Keys.ERROR_TAG, e.toString());
        }
    }

}
