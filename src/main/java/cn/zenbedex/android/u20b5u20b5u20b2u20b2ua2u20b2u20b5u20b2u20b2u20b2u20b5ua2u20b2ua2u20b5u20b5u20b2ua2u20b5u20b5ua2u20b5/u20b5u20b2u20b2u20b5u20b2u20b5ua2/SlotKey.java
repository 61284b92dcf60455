package cn.zenbedex.android.u20b5u20b5u20b2u20b2ua2u20b2u20b5u20b2u20b2u20b2u20b5ua2u20b2ua2u20b5u20b5u20b2ua2u20b5u20b5ua2u20b5.u20b5u20b2u20b2u20b5u20b2u20b5ua2;

import cn.zenbedex.android.config.annotation.MessageKeyItem;

import java.io.Serializable;

/**
 * Each Value slot is keyed by the serialNumber in its MessageKeyItem annotation, not by where the
 * field sits. The fields are not in ascending order (4, 13, 112, 62, ...), so moving a field does
 * not change its key. Every serial number in this class is distinct, so a new slot needs a number
 * that is not already used.
 */
public final class SlotKey implements Serializable {
    // Each slot is tagged with the serial number it is keyed by
    @MessageKeyItem(serialNumber = 4)
    private Value slot4;
    /**
     * The number in each field name matches its annotation, but only the annotation value is the
     * key. Renaming a field without changing its annotation leaves its key unchanged.
     */
    @MessageKeyItem(serialNumber = 13)
    private Value slot13;
    @MessageKeyItem(serialNumber = 112)
    private Value slot112;
    @MessageKeyItem(serialNumber = 62)
    private Value slot62;
    @MessageKeyItem(serialNumber = 132)
    private Value slot132;
    @MessageKeyItem(serialNumber = 212)
    private Value slot212;
    @MessageKeyItem(serialNumber = 60)
    private Value slot60;
    @MessageKeyItem(serialNumber = 118)
    private Value slot118;
    @MessageKeyItem(serialNumber = 101)
    private Value slot101;
    @MessageKeyItem(serialNumber = 12)
    private Value slot12;
    @MessageKeyItem(serialNumber = 82)
    private Value slot82;
    @MessageKeyItem(serialNumber = 108)
    private Value slot108;
    @MessageKeyItem(serialNumber = 135)
    private Value slot135;
    @MessageKeyItem(serialNumber = 79)
    private Value slot79;
    @MessageKeyItem(serialNumber = 204)
    private Value slot204;
    @MessageKeyItem(serialNumber = 207)
    private Value slot207;
    @MessageKeyItem(serialNumber = 80)
    private Value slot80;
    @MessageKeyItem(serialNumber = 96)
    private Value slot96;
    @MessageKeyItem(serialNumber = 134)
    private Value slot134;
    @MessageKeyItem(serialNumber = 36)
    private Value slot36;
    @MessageKeyItem(serialNumber = 103)
    private Value slot103;
    @MessageKeyItem(serialNumber = 66)
    private Value slot66;
    @MessageKeyItem(serialNumber = 29)
    private Value slot29;
    @MessageKeyItem(serialNumber = 35)
    private Value slot35;
    @MessageKeyItem(serialNumber = 106)
    private Value slot106;
    @MessageKeyItem(serialNumber = 113)
    private Value slot113;
    @MessageKeyItem(serialNumber = 25)
    private Value slot25;
    @MessageKeyItem(serialNumber = 43)
    private Value slot43;
    @MessageKeyItem(serialNumber = 102)
    private Value slot102;
    @MessageKeyItem(serialNumber = 98)
    private Value slot98;
    @MessageKeyItem(serialNumber = 222)
    private Value slot222;
    @MessageKeyItem(serialNumber = 147)
    private Value slot147;
    @MessageKeyItem(serialNumber = 145)
    private Value slot145;
    @MessageKeyItem(serialNumber = 213)
    private Value slot213;
    @MessageKeyItem(serialNumber = 57)
    private Value slot57;
    @MessageKeyItem(serialNumber = 73)
    private Value slot73;
}
