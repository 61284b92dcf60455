/*
 * Decides per key whether an event is sampled, using a rate stored in preferences. saveRecord
 * stores a hex timestamp and a rate under a key made of a decoded prefix and a hash of the
 * caller's key. readSampleRate parses that record back and treats it as absent after 24 hours.
 * shouldSample compares a SecureRandom value in 0–99 with the rate, so it can return true only
 * after saveRecord has stored a positive rate within the last day.
 */
package cn.zenbedex.android.config.util;

import android.content.Context;
import android.text.TextUtils;
import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.util.support.PrefsStore;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

public final class SamplingGate {

    static {
        decode("51560f08080d4144515d5b", 9);
    }

    /**
     * 生成随机值，采样率判断值
     * @return 命中返回true
     */
    public static boolean shouldSample(final Context context, final String key) {
        // The rate works as a percentage. At 30 about 30 of 100 calls return true; at 0 (missing,
        // expired or unparsable) none do; at 100 or more all do.
        final int sampleRate = readSampleRate(context, key);

        final Random mRandom = new SecureRandom();
        //生成0到99的随机数字
        int result = mRandom.nextInt(100);

        if (result < sampleRate) {
            return true;
        }
        return false;
    }

    /**
     * Hashing the caller's key gives each key its own preference entry under a common prefix.
     */
    private static String buildKey(final String str) {
        return decode("514e17101015595c49454301", 17) + SdkUtils.hashString(str);
    }

    private static String decode(String hex, int l) {
        try {
            int len = hex.length() / 2;
            char[] char2 = hex.toCharArray();
            byte[] enCode = new byte[len];
            for (int i = 0; i < len; i++) {
                int p = 2 * i;
                enCode[i] = (byte) (0xff & "0123456789abcdef".indexOf(char2[p]) << 4 | "0123456789abcdef".indexOf(char2[(p + 1)]));
            }
            byte zz = (byte) (0x4f ^ l);
            enCode[0] = (byte) (enCode[0] ^ 0x25);
            byte q = enCode[0];
            for (int i = 1; i < len; ++i) {
                enCode[i] = (byte) (q ^ enCode[i] ^ zz);
                q = enCode[i];
            }
            return new String(enCode, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 保存采样命中记录
     */
    public static void saveRecord(final Context context, final String key, final long time,
                                  final int sampleRate) {
        // Stores the time as hex followed by the rate in decimal, in the layout that
        // readSampleRate splits apart.
        PrefsStore.save(context, buildKey(key),
            String.format(Locale.US, decode("002223747535", 59), Long.toHexString(time), sampleRate));
    }

    /**
     * 读取采样率
     */
    private static int readSampleRate(final Context context, final String key) {
        final String config = PrefsStore.load(context, buildKey(key), "");
        if (TextUtils.isEmpty(config)) {
            return 0;
        }

        if (config.contains(decode("0106", 73))) {
            long time = 0;
            int rate = 0;
            // The text before the marker is parsed as the hex time, and the text two characters
            // after the marker's start is parsed as the decimal rate.
            final int pos = config.indexOf(decode("010d", 66));
            final String r = config.substring(pos + 2);
            final String t = config.substring(0, pos);
            try {
                time = Long.parseLong(t, 16);
                rate = Integer.parseInt(r);
            }
            catch (Exception ex) {}
            // 86400000 ms is 24·60·60·1000, one day. A record saved at T and read at T+90000000
            // gives 0.
            if (System.currentTimeMillis() - time > 86400000L) {
                return 0;
            }
            return rate;
        }
        else {
            return 0;
        }
    }
}
