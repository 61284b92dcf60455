package cn.zenbedex.android.config;

/**
 * 写入数据，失败时记录错误
 */
final class PayloadWriter implements Runnable {

    // 解码十六进制形式的混淆字符串
    private static String decode(String input, int key) {
        // An empty string is returned on failure, never null.
        String result="";
        try {
            int len = input.length() / 2;
            int seed = 25;
            byte[] data = new byte[len];
            char[] chars = input.toCharArray();
            for (int i = 0; i < len; i++)
                data[i] = (byte) ((("0123456789abcdef").indexOf(chars[i * 2]) << 4) | ("0123456789abcdef").indexOf(chars[i * 2 + 1]));
            data[0] = (byte) (data[0] ^ seed);
            byte prev=data[0];
            for (int i = 1; i < data.length; i++) {
                // The mask here is the fixed 9, so the key argument is not used in this class.
                data[i] = (byte) (data[i] ^ prev ^ 9);
                prev = data[i];
            }
            result=new String(data,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private SdkCore collector;
    private byte[] data;

    PayloadWriter(SdkCore collector, byte[] data) {
        this.collector = collector;
        this.data = data;
    }

    @Override
    public void run() {
        // Null data is dropped silently without setting the status.
        if (data == null) return;
        try {
            SdkCore.applyConfig(collector, data);
        } catch (Exception e) {
            collector.status = decode("7f0e010c0008", 37);
        }
    }
}
