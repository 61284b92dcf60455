package cn.zenbedex.android.config.parse;

import cn.zenbedex.android.u20b5u20b5u20b2u20b2ua2u20b2u20b5u20b2u20b2u20b2u20b5ua2u20b2ua2u20b5u20b5u20b2ua2u20b5u20b5ua2u20b5.u20b5u20b2u20b2u20b5u20b2u20b5ua2.SlotKey;

import java.io.Serializable;

/**
 * Serializable holder of entries, each tagged with its numeric slot index.
 */
public final class AesCipher implements Serializable {
    /**
     * The SlotKey value, not the field name or declaration order, is each entry's index. Field 1
     * carries 11 and field 17 carries 0, so fields must not be renumbered from their position.
     */
    @SlotKey(value = 11)
    private Entry slot1;
    @SlotKey(value = 34)
    private Entry slot2;
    @SlotKey(value = 75)
    private Entry slot3;
    @SlotKey(value = 63)
    private Entry slot4;
    @SlotKey(value = 41)
    private Entry slot5;
    @SlotKey(value = 42)
    private Entry slot6;
    @SlotKey(value = 5)
    private Entry slot7;
    @SlotKey(value = 40)
    private Entry slot8;
    /**
     * Indexes are not contiguous. They run from 0 up to 221, so code keyed by index cannot assume
     * a dense 0..34 range.
     */
    @SlotKey(value = 128)
    private Entry slot9;
    @SlotKey(value = 127)
    private Entry slot10;
    @SlotKey(value = 65)
    private Entry slot11;
    @SlotKey(value = 37)
    private Entry slot12;
    @SlotKey(value = 44)
    private Entry slot13;
    @SlotKey(value = 3)
    private Entry slot14;
    @SlotKey(value = 22)
    private Entry slot15;
    @SlotKey(value = 54)
    private Entry slot16;
    /**
     * No two fields here share an index. A new field needs a value not already used in this class,
     * or two entries would claim one slot.
     */
    @SlotKey(value = 0)
    private Entry slot17;
    @SlotKey(value = 114)
    private Entry slot18;
    @SlotKey(value = 39)
    private Entry slot19;
    @SlotKey(value = 23)
    private Entry slot20;
    @SlotKey(value = 72)
    private Entry slot21;
    @SlotKey(value = 76)
    private Entry slot22;
    @SlotKey(value = 10)
    private Entry slot23;
    @SlotKey(value = 221)
    private Entry slot24;
    @SlotKey(value = 50)
    private Entry slot25;
    @SlotKey(value = 48)
    private Entry slot26;
    @SlotKey(value = 53)
    private Entry slot27;
    @SlotKey(value = 8)
    private Entry slot28;
    @SlotKey(value = 123)
    private Entry slot29;
    @SlotKey(value = 20)
    private Entry slot30;
    @SlotKey(value = 47)
    private Entry slot31;
    @SlotKey(value = 24)
    private Entry slot32;
    @SlotKey(value = 30)
    private Entry slot33;
    @SlotKey(value = 58)
    private Entry slot34;
    @SlotKey(value = 1)
    private Entry slot35;

}
