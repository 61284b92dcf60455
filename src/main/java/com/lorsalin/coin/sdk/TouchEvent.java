/*
 * Plain holder for one touch sample's action, device, tool type, raw position, pressure and size.
 * toString prints those fields as one comma-separated line of key : value pairs.
 */
package com.lorsalin.coin.sdk;

public final class TouchEvent {

    /**
     * tag is not included in toString.
     */
    public String tag = "";
    public float pressure;
    public int toolType;
    public int deviceId;
    /**
     * next links instances into a list. The static pool, poolLock and poolSize fields point to
     * such a list, which is shared across the class.
     */
    public TouchEvent next;
    public boolean recycled;
    public float size;
    public float rawY;
    public float rawX;
    public static TouchEvent pool;
    public int action;
    public static Object poolLock = new Object();
    public static int poolSize;

    @Override
    public final String toString() {
        StringBuilder stringBuilders = new StringBuilder();
        stringBuilders.append("action : ").append(this.action).append(",deviceId : ").append(this.deviceId).append(",toolType : ").append(this.toolType).append(",rawX : ").append(this.rawX).append(",rawY : ").append(this.rawY).append(",pressure : ").append(this.pressure).append(",size : ").append(this.size);
        return stringBuilders.toString();
    }

}
