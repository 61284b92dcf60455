/*
 * Carries the fields reported for an ad reward, with two subclasses that fix ptype at 1 for game
 * rewards and 2 for video rewards. Its only logic turns the optional base value op into strings
 * and a checksum. getFormatOp truncates op to six decimals, getBpm passes that text to
 * SdkUtils.hash, and getBcs runs CRC32 over the formatted value joined to that hash.
 */
package com.lorsalin.coin.sdk.entity;

import com.lorsalin.coin.sdk.SdkUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

public class RewardParam {

    public static final String CASE_TYPE_DIRECT_VIEW = "DIRECT_VIEW";
    public static final String CASE_TYPE_CONTINUE_VIEW = "CONTINUE_VIEW";
    public static final String CASE_TYPE_COMMON = "COMMON";

    public boolean bid;
    /**
     * 请求ID
     */
    public String reqId;
    /**
     * 媒体ID
     */
    public String adAppId;
    /**
     * 广告位ID
     */
    public String adPid;
    /**
     * 广告类型
     */
    public String adt;
    /**
     * 物宣活动码
     */
    public String cvCode;
    /**
     * 物宣是否有效
     */
    public boolean cvValid;
    /**
     * 连续播放中断后播放的次数，对于不需要小程序进行打点统计的广告类型则不需要填入
     */
    public int continueViewInterruptShowNum;
    /**
     * 连续播放次数，对于不需要小程序进行打点统计的广告类型则不需要填入
     */
    public int continueViewContinueShowNum;
    /**
     * 直接激励视频播放次数，对于不需要小程序进行打点统计的广告类型则不需要填入
     */
    public int directViewShowNum;

    /**
     * 模板/激励视频 等
     */
    public String taskCode;
    /**
     * 基础价值
     */
    public Double op;

    /**
     * 看点专用参数
     */
    public int subBid;
    public String subAdPid;

    /**
     * 优量汇参数
     */
    public String ylhTransId;
    public String ylhTraceId;


    /**
     * 任务上报的类型
     */
    public String rewardHappenType;

    /**
     * 有效播放开始时间，毫秒时间戳
     */
    public long vsTs;
    /**
     * 有效播放的时间点，毫秒时间戳
     */
    public long vfTs;
    /**
     * 有效播放时长, 单位毫秒
     */
    public long vdur;

    /**
     * 广告的样式
     */
    public String tid;

    /**
     * @see com.lorsalin.coin.sdk.entity.RewardParam#CASE_TYPE_COMMON
     */
    public String caseType;

    public Map<String, Object> extra;

    /**
     * One formatter is shared by every instance. Its US symbols keep the decimal separator a dot
     * whatever the device locale.
     */
    private static final DecimalFormat format = new DecimalFormat("#.######", new DecimalFormatSymbols(Locale.US));

    /**
     * Builds the string "<formatted op>-<hash of formatted op>" and returns its CRC32, a value
     * from 0 to 4294967295, or -1 if anything in the computation throws.
     */
    public long getBcs() {
        String op = getFormatOp();
        String bpm = getBpm();
        String s = op + '-' + bpm;
        try {
            CRC32 crc32 = new CRC32();
            crc32.update(s.getBytes());
            return crc32.getValue();
        } catch (Exception exception) {
            return -1;
        }
    }

    public String getBpm() {
        return SdkUtils.hash(getFormatOp());
    }

    public String getFormatOp() {
        // The mode is set before each format so that digits past the sixth decimal are cut, not
        // rounded. For example, 0.12345678 becomes 0.123456, and 2.0 becomes 2 because # drops
        // trailing zeros.
        format.setRoundingMode(RoundingMode.DOWN);
        if (null != op) {
            return format.format(op);
        }
        // When op is null the formatted text is empty, and getBpm and getBcs then work from that
        // empty text as well.
        return "";
    }

    public static class VideoRewardParam extends RewardParam {
        public final int ptype = 2;
        /**
         * 基础数量
         */
        public long baseAmount;

        /**
         * 红包拼手气 id 值
         */
        public long redenv;

        /**
         * 可选，是否需要奖励金币
         * 0：不需要，用户使用原生红包奖励，此时 op 为 0.1，否则为 0.0001
         */
        public int rewardType;
        /**
         * 第 n 次激励视频奖励，1 – 第一次，2 – 第二次，以此类推
         */
        public int round;
    }

    public static class GameRewardParam extends RewardParam {
        public final int ptype = 1;
       public int actionType;
       public String arpuChannel;
       public String ctoken;
       public long beginTime;
       public boolean hasClick;
    }

}
