package com.lorsalin.coin.sdk.entity;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Raw touch data for one click; fields are public and filled by the caller.
 */
public class ClickParam {

    public static final String TYPE_REWARD = "REWARD";
    public static final String TYPE_WITHDRAWAL = "WITHDRAWAL";

    /**
     * Compile-time check only; at run time type may hold any string, including null.
     */
    @StringDef({TYPE_REWARD, TYPE_WITHDRAWAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {
    }

    public @ClickType String type;

    /**
     * 当前设备的 ID
     */
    public int deviceId;
    /**
     * 源 id, 例如 InputDevice.SOURCE_TOUCHSCREEN
     */
    public int source;

    public float size;

    public float pressure;

    public int toolType;
    /**
     * 获取 view 的最上最左角的坐标 x
     */
    public int viewOriginRawX;
    /**
     * 获取 view 的最上最左角的坐标 y
     */
    public int viewOriginRawY;
    /**
     * view 的宽
     */
    public int viewWidth;
    /**
     * view 的高
     */
    public int viewHeight;
    /**
     * 相对于当前 view 坐标轴坐标 x
     */
    public float actionDownX;
    /**
     * 相对于当前 view 坐标轴坐标 y
     */
    public float actionDownY;
    /**
     * 相对于手机屏幕坐标轴坐标 x
     */
    public float actionDownRawX;
    /**
     * 相对于手机屏幕坐标轴坐标 y
     */
    public float actionDownRawY;
    /**
     * 相对于当前 view 坐标轴坐标 x
     */
    public float actionUpX;
    /**
     * 相对于当前 view 坐标轴坐标 y
     */
    public float actionUpY;
    /**
     * 相对于手机屏幕坐标轴坐标 x
     */
    public float actionUpRawX;
    /**
     * 相对于手机屏幕坐标轴坐标 y
     */
    public float actionUpRawY;

    public String caseType;

    /**
     * down 事件发生的时间戳
     */
    public long actionDownTs;

    /**
     * up 事件发生的时间戳
     */
    public long actionUpTs;

    /**
     * Defaults to "" so a click without extra data is never null here.
     */
    public String ext = "";
}
