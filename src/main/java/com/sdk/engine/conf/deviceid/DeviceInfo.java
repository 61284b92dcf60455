/*
 * Builds and caches device identifiers from the hardware serial, IMEI list, Wi-Fi MAC and
 * android_id, each either hashed or cut into segments mixed with random characters. Every
 * synchronized getter checks its own static cache field first and only recomputes when the field
 * is empty or holds the "ERR_D" failure marker, so a failed lookup is retried on the next call.
 * All hashing goes through hashSegment, which picks a hash by the mode from getMode. formatUdid
 * splits a raw id into 5-character parts and puts two random characters before and after each
 * part.
 */
package com.sdk.engine.conf.deviceid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.sdk.engine.core.AppContext;
import com.sdk.engine.ai.crypto.ByteHasher;
import com.sdk.engine.ai.crypto.Digest;
import com.sdk.engine.net.crypto.StringHash;
import com.sdk.engine.net.crypto.StringHashV2;
import com.sdk.engine.net.deviceid.DeviceIdProvider;
import com.sdk.engine.net.Constants;
import com.sdk.engine.net.HardwareIds;
import com.sdk.engine.net.LogUtil;
import com.sdk.engine.net.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;

/**
 * 设备id相关处理类
 */
public final class DeviceInfo
{

    //设备id生成模式
    private static int idMode = 1;
    /**
     * Serial-based id from getUdid; empty means not computed yet, and "ERR_D" marks a failed
     * attempt that the next call will retry.
     */
    private static String primaryDeviceId = "";
    /**
     * Hashed android_id from getSerialId, or "ERR_D"; recomputed under the same empty-or-"ERR_D"
     * rule.
     */
    private static String androidIdCache = "";
    /**
     * Holds the raw IMEI list only briefly inside buildIdList, then the formatted list (or a
     * single "ERR_D") that later calls return directly.
     */
    private static List deviceIdList;
    /**
     * Whole serial hashed by hashSegment, with no random characters, so repeated calls give the
     * same value once it is cached.
     */
    private static String secondaryDeviceId = "";
    /**
     * Briefly holds the first raw IMEI, then its formatUdid result.
     */
    private static String altDeviceId = "";
    /**
     * First IMEI hashed by hashSegment, or "ERR_D".
     */
    private static String simDeviceId = "";

    /**
     * 提供外部调用的接口，返回生成的deivceid
     */
    public static synchronized String getUdid()
    {
        return getUdid(DeviceInfo.getMode());
    }

    /**
     * 根据当前手机串号生成新的设备id
     *
     * @param idMode 设备id生成模式
     */
    private static synchronized String getUdid(final int idMode)
    {
        try
        {
            //判断原有设备id不为空，并且 不是 "ERR_D",直接返回原有deviceid
            if (!TextUtils.isEmpty(DeviceInfo.primaryDeviceId) && !"ERR_D".equals(DeviceInfo.primaryDeviceId))
            {
                return DeviceInfo.primaryDeviceId;
            }
            //获取手机串码
            DeviceInfo.primaryDeviceId = HardwareIds.getSerial();
            //生成新的设备id
            DeviceInfo.primaryDeviceId = DeviceInfo.formatUdid(DeviceInfo.primaryDeviceId, "ERR_D", idMode);
        }
        catch (final Exception e)
        {
            LogUtil.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
            // Any exception leaves the "ERR_D" marker, which the cache check above treats as not
            // cached.
            DeviceInfo.primaryDeviceId = "ERR_D";
        }
        return DeviceInfo.primaryDeviceId;
    }

    /**
     * 提供外部调用的接口，返回生成的deivceid
     */
    public static synchronized String getUdidFromContext(final Context context)
    {
        // Delegates to DeviceIdProvider and does not read or write any cache field of this class.
        return DeviceIdProvider.getUdid(context);
    }

    /**
     * 根据IMEI号生成deviceid
     */
    private static synchronized String getUdidFromContext(final Context context, final int idMode)
    {
        try
        {
            //1判断原有设备id不为空，并且 不是 "ERR_D",直接返回原有deviceid
            if (!TextUtils.isEmpty(DeviceInfo.altDeviceId) && !"ERR_D".equals(DeviceInfo.altDeviceId))
            {
                return DeviceInfo.altDeviceId;
            }
            //获取手机的IMEI号
            final List imeiList = HardwareIds.getImeis(context);
            // cacheIdList with false writes the first IMEI into altDeviceId; this must run before
            // the next line, because formatUdid reads that field. A null or empty list gives "",
            // and formatUdid then returns "ERR_D".
            DeviceInfo.cacheIdList(imeiList, false);
            //生成新的设备id
            DeviceInfo.altDeviceId = DeviceInfo.formatUdid(DeviceInfo.altDeviceId, "ERR_D", idMode);
        }
        catch (final Exception e)
        {
            LogUtil.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
            DeviceInfo.altDeviceId = "ERR_D";
        }
        return DeviceInfo.altDeviceId;
    }

    /**
     * 短于5位的片段直接转成大写，否则做哈希
     */
    private static String formatShortSegment(final String segment, final int idMode)
    {
        // A segment of exactly 5 characters is hashed, not uppercased. For example, "ab1" becomes
        // "AB1", while "ab123" goes to hashSegment.
        return (segment.length() < 5) ? segment.toUpperCase(Locale.getDefault()) : DeviceInfo.hashSegment(segment, idMode);
    }

    /**
     * 格式化设备id
     *
     * @param idMode       设备id生成模式
     */
    private static String formatUdid(final String serial, final String fallback, final int idMode)
    {
        // Cuts the input into parts at indexes 5, 10 and 15 and writes two random characters
        // before and after each part. Parts shorter than 5 characters are uppercased; 5-character
        // parts are hashed. The tail after index 15 is only uppercased. Example:
        // "ABCDEFGHIJKLMNOPQRS" (19 characters) gives
        // rr+h("ABCDE")+rr+h("FGHIJ")+rr+h("KLMNO")+rr+"PQRS"+rr, where rr is a random pair and h
        // is the hash.
        if (TextUtils.isEmpty(serial))
        {
            return fallback;
        }
        String second = "";
        String third = "";
        String rest = "";
        // When the input has 5 or fewer characters, it stays whole as the first part and the other
        // parts stay empty.
        String first = serial;
        final StringBuilder stringBuilder = new StringBuilder();
        //获取串码的长度
        final int length = serial.length();
        //如果传入的串码字符串大于5
        if (length > 5)
        {
            //截取前五位
            first = serial.substring(0, 5);
            //如果传入的串码字符串大于10
            if (length > 10)
            {
                //截取5-10位
                second = serial.substring(5, 10);
                //如果传入的串码字符串不大于15
                if (length <= 15)
                {
                    //截取串码10到最后的字符串
                    third = serial.substring(10);
                }
                else
                {
                    //截取10-15位
                    third = serial.substring(10, 15);
                    //截取串码15到最后的字符串
                    rest = serial.substring(15);
                }
            }
            else
            {
                //截取串码5到最后的字符串
                second = serial.substring(5);
            }
        }
        //追加两位随机字符串
        stringBuilder.append(DeviceInfo.randomSegment());
        //判断串码是否为空，如果为空，返回默认值
        if (TextUtils.isEmpty(first))
        {
            return fallback;
        }
        //追加格式化后的第一段
        stringBuilder.append(DeviceInfo.formatShortSegment(first, idMode));
        //获取随机字符串
        stringBuilder.append(DeviceInfo.randomSegment());
        //判断截取的串码是否为空，如果为空，返回已拼接的字符串
        if (TextUtils.isEmpty(second))
        {
            // Example: "ABC12345" (8 characters) gives first "ABC12" and second "345", so the
            // result is rr+h("ABC12")+rr+"345"+rr and it returns at the third-part check below.
            return stringBuilder.toString();
        }
        //追加格式化后的第二段
        stringBuilder.append(DeviceInfo.formatShortSegment(second, idMode));
        //获取随机字符串
        stringBuilder.append(DeviceInfo.randomSegment());
        //判断截取的串码是否为空，如果为空，返回已拼接的字符串
        if (TextUtils.isEmpty(third))
        {
            return stringBuilder.toString();
        }
        //追加格式化后的第三段
        stringBuilder.append(DeviceInfo.formatShortSegment(third, idMode));
        //获取随机字符串
        stringBuilder.append(DeviceInfo.randomSegment());
        //判断剩余的串码是否为空，不为空时追加
        if (!TextUtils.isEmpty(rest))
        {
            //把串码全部转换成大写格式
            stringBuilder.append(rest.toUpperCase(Locale.getDefault()));
            //获取随机字符串
            stringBuilder.append(DeviceInfo.randomSegment());
        }
        //返回拼接结果
        return stringBuilder.toString();
    }

    /**
     * keepList 为 true 时缓存整个列表，否则取第一项保存到 altDeviceId
     */
    private static void cacheIdList(final List list, final boolean keepList)
    {
        // With true, the whole list reference is kept as deviceIdList; with false, only the first
        // element goes to altDeviceId.
        if (keepList)
        {
            DeviceInfo.deviceIdList = list;
            return;
        }
        DeviceInfo.altDeviceId = ((list == null) || (list.isEmpty())) ? "" : ((String) list.get(0));
    }

    /**
     * 提供外部调用的接口，返回根据手机串码哈希生成的deivceid
     */
    public static synchronized String getHashedUdid()
    {
        return getHashedUdid(getMode());
    }

    /**
     * Unlike getUdid, this hashes the whole serial with no random characters, so the value can be
     * compared across sessions.
     */
    private static synchronized String getHashedUdid(final int idMode)
    {
        try
        {
            //如果设备id不为空并且不等于“ERR_D”，返回设备id
            if (!TextUtils.isEmpty(DeviceInfo.secondaryDeviceId) && !"ERR_D".equals(DeviceInfo.secondaryDeviceId))
            {
                return DeviceInfo.secondaryDeviceId;
            }
            //初始化DeviceInfo.secondaryDeviceId
            DeviceInfo.secondaryDeviceId = HardwareIds.getSerial();
            if (TextUtils.isEmpty(DeviceInfo.secondaryDeviceId))
            {
                DeviceInfo.secondaryDeviceId = "ERR_D";
            }
            else
            {
                DeviceInfo.secondaryDeviceId = DeviceInfo.hashSegment(DeviceInfo.secondaryDeviceId, idMode);
            }
        }
        catch (final Exception e)
        {
            LogUtil.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
            DeviceInfo.secondaryDeviceId = "ERR_D";
        }
        return DeviceInfo.secondaryDeviceId;
    }

    /**
     * Goes to the IMEI-based getUdidFromContext(context, mode), so the result is a formatted first
     * IMEI stored in altDeviceId.
     */
    public static synchronized String getContextUdid(final Context context)
    {
        return getUdidFromContext(context, getMode());
    }

    /**
     * Produces a hashed first IMEI in simDeviceId; getLegacyId is the public caller of this
     * overload.
     */
    private static synchronized String getContextUdid(final Context context, final int idMode)
    {
        try
        {
            if (!TextUtils.isEmpty(DeviceInfo.simDeviceId) && !"ERR_D".equals(DeviceInfo.simDeviceId))
            {
                return DeviceInfo.simDeviceId;
            }
            final List imeis = HardwareIds.getImeis(context);
            String str;
            if ((imeis == null) || (imeis.isEmpty()))
            {
                str = "";
            }
            else
            {
                str = (String) imeis.get(0);
            }
            DeviceInfo.simDeviceId = str;
            if (TextUtils.isEmpty(DeviceInfo.simDeviceId))
            {
                DeviceInfo.simDeviceId = "ERR_D";
            }
            else
            {
                DeviceInfo.simDeviceId = DeviceInfo.hashSegment(DeviceInfo.simDeviceId, idMode);
            }
        }
        catch (final Exception e)
        {
            LogUtil.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
            DeviceInfo.simDeviceId = "ERR_D";
        }
        return DeviceInfo.simDeviceId;
    }

    public static synchronized String getLegacyId(final Context context)
    {
        return getContextUdid(context, getMode());
    }

    /**
     * Mode 2 selects StringHashV2 and any other mode selects StringHash; the result is uppercased
     * with the default locale.
     */
    private static String hashSegment(final String value, final int idMode)
    {
        //模式2使用另一种哈希
        final String toUpperCase = ((idMode == 2) ? StringHashV2.hash(value) : StringHash.hash(value)).toUpperCase(Locale.getDefault());
        return toUpperCase;
    }

    /**
     * Derives an id from the Wi-Fi MAC. Mode 2 gives a lowercase StringHashV2 hash, mode 3 gives
     * the raw MAC, and other modes give a 16-character digest of a checksum pair. Every failure
     * returns "errUID_Java". Nothing is cached and the method is not synchronized.
     */
    public static String getUid()
    {
        final int getMode = DeviceInfo.getMode();
        if (getMode == 2)
        {
            //模式2：对Wi-Fi MAC做哈希后转成小写
            final AppContext _context = AppContext.getInstance();
            if (_context == null)
            {
                return "errUID_Java";
            }
            // The AtomicReference only carries the MAC value into a local variable.
            final AtomicReference atomicReference = new AtomicReference();
            atomicReference.set(HardwareIds.getWifiMac(_context));
            final String str = (String) atomicReference.get();
            if (TextUtils.isEmpty(str))
            {
                return "errUID_Java";
            }
            final String hashed = StringHashV2.hash(str);
            if (TextUtils.isEmpty(hashed))
            {
                return "errUID_Java";
            }
            return hashed.toLowerCase(Locale.US);
        }
        final AppContext context = AppContext.getInstance();
        if (context == null)
        {
            return "errUID_Java";
        }
        final AtomicReference atomicReference = new AtomicReference();
        atomicReference.set(HardwareIds.getWifiMac(context));
        final String str = (String) atomicReference.get();
        if (TextUtils.isEmpty(str))
        {
            return "errUID_Java";
        }
        //模式3：直接返回Wi-Fi MAC
        if (DeviceInfo.getMode() == 3)
        {
            // Mode 3 returns the MAC exactly as HardwareIds supplied it, separators and case
            // unchanged.
            return str;
        }
        //其他模式：CRC32与字节哈希各取4字节，编码后取前16位
        final String lowerCase = str.replace(":", "").toLowerCase(Locale.US);
        long checksum = 0;
        if (!TextUtils.isEmpty(lowerCase))
        {
            final CRC32 crc32 = new CRC32();
            crc32.update(lowerCase.getBytes(Constants.CHARSET));
            checksum = crc32.getValue();
        }
        // CRC32 yields an unsigned 32-bit value in a long; the cast keeps those 32 bits as an int.
        final int n = (int) checksum;
        new ByteHasher();
        final int byteHasher = ByteHasher.hashBytes(lowerCase.getBytes(), lowerCase.length());
        final byte[] checksumbyte = DeviceInfo.intToBytes(n);
        final byte[] byteHashByte = DeviceInfo.intToBytes(byteHasher);
        // Bytes 0-3 hold the CRC, bytes 4-7 hold the ByteHasher value, and bytes 8-15 stay zero.
        final byte[] array = new byte[16];
        System.arraycopy(checksumbyte, 0, array, 0, 4);
        System.arraycopy(byteHashByte, 0, array, 4, 4);

        final String getSource = Digest.encode(array);
        // At least 16 characters are needed for the substring below; a shorter or empty encoding
        // is treated as a failure.
        if (TextUtils.isEmpty(getSource) || getSource.length() <= 15)
        {
            return "errUID_Java";
        }
        return getSource.substring(0, 16).toLowerCase(Locale.US);
    }

    public static synchronized String getSerialId(final Context context)
    {
        return getSerialId(context, getMode());
    }

    private static synchronized String getSerialId(final Context context, final int idMode)
    {
        try
        {
            // Recomputes only when the cache is empty or "ERR_D"; otherwise the hashed value from
            // earlier is returned.
            if (TextUtils.isEmpty(DeviceInfo.androidIdCache) || "ERR_D".equals(DeviceInfo.androidIdCache))
            {
                // A null context or a blank android_id gives "", which the next check turns into
                // "ERR_D".
                DeviceInfo.androidIdCache = ((context == null) ? "" : StringUtil.trimToEmpty(Settings.Secure.getString(context.getContentResolver(), "android_id")));
                if (TextUtils.isEmpty(DeviceInfo.androidIdCache))
                {
                    DeviceInfo.androidIdCache = "ERR_D";
                }
                else
                {
                    DeviceInfo.androidIdCache = DeviceInfo.hashSegment(DeviceInfo.androidIdCache, idMode);
                }
            }
        }
        catch (final Exception e)
        {
            LogUtil.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
            DeviceInfo.androidIdCache = "ERR_D";
        }
        return DeviceInfo.androidIdCache;
    }

    public static String getSimpleId(final Context context)
    {
        return DeviceIdProvider.getSimpleId(context);
    }

    public static synchronized List getIdList(final Context context)
    {
        return DeviceInfo.buildIdList(context);
    }

    private static synchronized List buildIdList(final Context context)
    {
        final ArrayList list = new ArrayList();
        try
        {
            // Uses the cache only when it is non-empty and its first entry is not "ERR_D"; in that
            // case it returns the cached list object itself.
            if ((DeviceInfo.deviceIdList == null) || (DeviceInfo.deviceIdList.isEmpty()) || ("ERR_D".equals(DeviceInfo.deviceIdList.get(0))))
            {
                final List imeis = HardwareIds.getImeis(context);
                DeviceInfo.cacheIdList(imeis, true);
                if ((DeviceInfo.deviceIdList != null) && (!DeviceInfo.deviceIdList.isEmpty()))
                {
                    final Iterator<String> iterator = DeviceInfo.deviceIdList.iterator();
                    while (iterator.hasNext())
                    {
                        // Each IMEI is formatted with mode 2 (StringHashV2) whatever getMode
                        // returns, and the random characters make every rebuild differ.
                        list.add(DeviceInfo.formatUdid(iterator.next(), "ERR_D", 2));
                    }
                }
            }
            else
            {
                return DeviceInfo.deviceIdList;
            }
        }
        catch (final Exception e)
        {
            LogUtil.warn("SECUDID", String.format("catch an exception in %s", "ERR_D"), e);
        }
        // With no IMEIs, or after an exception, the result is the single entry "ERR_D", which
        // makes the next call rebuild.
        if (list.isEmpty())
        {
            list.add("ERR_D");
        }
        // This replaces the raw IMEI list stored by cacheIdList with the formatted list.
        DeviceInfo.deviceIdList = list;
        return list;
    }

    //按小端序拆成4个字节
    private static byte[] intToBytes(final int i)
    {
        // Little-endian order: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        final byte[] array = new byte[4];
        array[0] = (byte) (i & 0xFF);
        array[1] = (byte) (i >> 8 & 0xFF);
        array[2] = (byte) (i >> 16 & 0xFF);
        array[3] = (byte) (i >> 24 & 0xFF);
        return array;
    }

    /**
     * idMode is private and no method here assigns it, so the value comes from its initializer of
     * 1.
     */
    private static synchronized int getMode()
    {
        return DeviceInfo.idMode;
    }

    private static String randomSegment()
    {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 2; i++)
        {
            // Math.round of a value in [0, 35] gives an index from 0 to 35, which covers the
            // 36-character alphabet.
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt((int) Math.round(Math.random() * 35.0)));
        }
        return sb.toString().toUpperCase(Locale.getDefault());
    }
}
