/*
 * Request parameters for RedPacket.getReward. taskCode is always sent, number only when it is
 * non-null and above zero, and each extra entry is merged into the top level of the request body,
 * where it can override either of them.
 */
package com.lorsalin.coin.sdk.redpacket;

import java.util.Map;

/**
 * 奖励请求参数
 */
public class RedPacketRewardParam {

    /**
     * 任务code
     */
    public String taskCode;

    /**
     * 奖励次数
     */
    public Long number = null;

    /**
     * 额外参数
     */
    public Map<String, Object> extra = null;

    @Override
    public String toString() {
        return "RedPacketRewardParam{" +
                "taskCode='" + taskCode + '\'' +
                ", number=" + number +
                ", extra=" + extra +
                '}';
    }
}
