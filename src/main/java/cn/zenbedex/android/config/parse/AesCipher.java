package cn.zenbedex.android.config.parse;

import cn.zenbedex.android.config.annotation.MessageKeyItem;
import cn.zenbedex.android.shell.common.DeviceHelper;
import cn.zenbedex.android.shell.common.HelperJNI;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The device fingerprint model: Param fields, each filled by a setter from a ValueReader that
 * reads one collected value (or a group of them, split into indexed entries). Fields tagged with
 * a MessageKeyItem number are serialised under that number, the others under their names. The tag
 * numbers are sparse and ascending (6, 7, 27, 28, ...), so gaps between them are expected rather
 * than a sign of a dropped field.
 */
public final class AesCipher implements Serializable {
    /** Reads one collected value; a throw is kept in the entry instead of the value. */
    public interface ValueReader {
        Object getValue() throws Throwable;
    }

    /** Fields that the setters fill. */
    private Param loaded, part5, part7, part8, part9, part10, part12, keyA;
    private Param keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI;
    private Param keyJ, keyK, keyL, keyM, keyN, keyO, keyP, keyQ;
    private Param keyR, keyS, keyT, keyU, keyV, keyW, keyX, keyY;
    private Param keyZ, keyAa, keyAb, keyAc, keyAd, keyAe, keyAf, key;
    private Param iv, salt, first, second, mode, padding, blockSize, header;
    private Param payload, footer, leftBlock, rightBlock, nonce, counterA, counterB, counterC;
    private Param digest, iterations, seed, checksum, version, flags, signature2, trailer;
    private Param channel, locale, platform, region, endpoint, timeout, interval, signature;
    private Param sessionToken, deviceId, appKey, partnerCode, headerKey, headerValue, recordId, recordKind;
    private Param recordLabel, recordScope, recordOrigin, recordTarget, recordMode, recordLimit, recordTag, recordPayload;
    private Param recordExtra, optionKey, optionValue, lowerBound, upperBound, policyId, policyRule, policyAction;
    private Param index, iv2, key2, mode2, padding2, tag, salt2, counter;
    private Param nonce2, authTag, first2, second2, algorithm, digest2, left, right;
    private Param paddingMode, version2, flags2, size;

    /**
     * Each tagged field's name repeats its MessageKeyItem number. Keep the two matching when adding
     * or renumbering a field, because the number is read from the annotation, not from the name.
     */
    @MessageKeyItem(serialNumber = 6)
    private Param slot6;
    @MessageKeyItem(serialNumber = 7)
    private Param slot7;
    @MessageKeyItem(serialNumber = 27)
    private Param slot27;
    @MessageKeyItem(serialNumber = 28)
    private Param slot28;
    @MessageKeyItem(serialNumber = 32)
    private Param slot32;
    @MessageKeyItem(serialNumber = 33)
    private Param slot33;
    @MessageKeyItem(serialNumber = 38)
    private Param slot38;
    @MessageKeyItem(serialNumber = 46)
    private Param slot46;
    @MessageKeyItem(serialNumber = 51)
    private Param slot51;
    @MessageKeyItem(serialNumber = 52)
    private Param slot52;
    @MessageKeyItem(serialNumber = 55)
    private Param slot55;
    @MessageKeyItem(serialNumber = 61)
    private Param slot61;
    @MessageKeyItem(serialNumber = 64)
    private Param slot64;
    @MessageKeyItem(serialNumber = 67)
    private Param slot67;
    @MessageKeyItem(serialNumber = 71)
    private Param slot71;
    @MessageKeyItem(serialNumber = 77)
    private Param slot77;
    @MessageKeyItem(serialNumber = 78)
    private Param slot78;
    @MessageKeyItem(serialNumber = 83)
    private Param slot83;
    @MessageKeyItem(serialNumber = 84)
    private Param slot84;
    @MessageKeyItem(serialNumber = 88)
    private Param slot88;
    @MessageKeyItem(serialNumber = 91)
    private Param slot91;
    @MessageKeyItem(serialNumber = 93)
    private Param slot93;
    @MessageKeyItem(serialNumber = 97)
    private Param slot97;
    @MessageKeyItem(serialNumber = 105)
    private Param slot105;
    @MessageKeyItem(serialNumber = 107)
    private Param slot107;
    @MessageKeyItem(serialNumber = 110)
    private Param slot110;
    @MessageKeyItem(serialNumber = 120)
    private Param slot120;
    @MessageKeyItem(serialNumber = 126)
    private Param slot126;
    @MessageKeyItem(serialNumber = 138)
    private Param slot138;
    @MessageKeyItem(serialNumber = 148)
    private Param slot148;
    @MessageKeyItem(serialNumber = 149)
    private Param slot149;
    @MessageKeyItem(serialNumber = 152)
    private Param slot152;
    @MessageKeyItem(serialNumber = 200)
    private Param slot200;
    /**
     * Ids jump from 152 to 200 and then 214. No field should reuse an id already present, as two
     * fields would then share one tag.
     */
    @MessageKeyItem(serialNumber = 214)
    private Param slot214;
    @MessageKeyItem(serialNumber = 220)
    private Param slot220;
    /**
     * The MessageKeyItem value, not the declaration order, is each entry's index, so fields must
     * not be renumbered from their position.
     */
    @MessageKeyItem(serialNumber = 11)
    private Param slot11;
    @MessageKeyItem(serialNumber = 34)
    private Param slot34;
    @MessageKeyItem(serialNumber = 75)
    private Param slot75;
    @MessageKeyItem(serialNumber = 63)
    private Param slot63;
    @MessageKeyItem(serialNumber = 41)
    private Param slot41;
    @MessageKeyItem(serialNumber = 42)
    private Param slot42;
    @MessageKeyItem(serialNumber = 5)
    private Param slot5;
    @MessageKeyItem(serialNumber = 40)
    private Param slot40;
    /**
     * Indexes are not contiguous. They run from 0 up to 221, so code keyed by index cannot assume
     * a dense 0..34 range.
     */
    @MessageKeyItem(serialNumber = 128)
    private Param slot128;
    @MessageKeyItem(serialNumber = 127)
    private Param slot127;
    @MessageKeyItem(serialNumber = 65)
    private Param slot65;
    @MessageKeyItem(serialNumber = 37)
    private Param slot37;
    @MessageKeyItem(serialNumber = 44)
    private Param slot44;
    @MessageKeyItem(serialNumber = 3)
    private Param slot3;
    @MessageKeyItem(serialNumber = 22)
    private Param slot22;
    @MessageKeyItem(serialNumber = 54)
    private Param slot54;
    /**
     * No two fields here share an index. A new field needs a value not already used in this class,
     * or two entries would claim one slot.
     */
    @MessageKeyItem(serialNumber = 0)
    private Param slot0;
    @MessageKeyItem(serialNumber = 114)
    private Param slot114;
    @MessageKeyItem(serialNumber = 39)
    private Param slot39;
    @MessageKeyItem(serialNumber = 23)
    private Param slot23;
    @MessageKeyItem(serialNumber = 72)
    private Param slot72;
    @MessageKeyItem(serialNumber = 76)
    private Param slot76;
    @MessageKeyItem(serialNumber = 10)
    private Param slot10;
    @MessageKeyItem(serialNumber = 221)
    private Param slot221;
    @MessageKeyItem(serialNumber = 50)
    private Param slot50;
    @MessageKeyItem(serialNumber = 48)
    private Param slot48;
    @MessageKeyItem(serialNumber = 53)
    private Param slot53;
    @MessageKeyItem(serialNumber = 8)
    private Param slot8;
    @MessageKeyItem(serialNumber = 123)
    private Param slot123;
    @MessageKeyItem(serialNumber = 20)
    private Param slot20;
    @MessageKeyItem(serialNumber = 47)
    private Param slot47;
    @MessageKeyItem(serialNumber = 24)
    private Param slot24;
    @MessageKeyItem(serialNumber = 30)
    private Param slot30;
    @MessageKeyItem(serialNumber = 58)
    private Param slot58;
    @MessageKeyItem(serialNumber = 1)
    private Param slot1;

    // Each slot is tagged with the serial number it is keyed by
    @MessageKeyItem(serialNumber = 4)
    private Param slot4;
    /**
     * The number in each field name matches its annotation, but only the annotation value is the
     * key. Renaming a field without changing its annotation leaves its key unchanged.
     */
    @MessageKeyItem(serialNumber = 13)
    private Param slot13;
    @MessageKeyItem(serialNumber = 112)
    private Param slot112;
    @MessageKeyItem(serialNumber = 62)
    private Param slot62;
    @MessageKeyItem(serialNumber = 132)
    private Param slot132;
    @MessageKeyItem(serialNumber = 212)
    private Param slot212;
    @MessageKeyItem(serialNumber = 60)
    private Param slot60;
    @MessageKeyItem(serialNumber = 118)
    private Param slot118;
    @MessageKeyItem(serialNumber = 101)
    private Param slot101;
    @MessageKeyItem(serialNumber = 12)
    private Param slot12;
    @MessageKeyItem(serialNumber = 82)
    private Param slot82;
    @MessageKeyItem(serialNumber = 108)
    private Param slot108;
    @MessageKeyItem(serialNumber = 135)
    private Param slot135;
    @MessageKeyItem(serialNumber = 79)
    private Param slot79;
    @MessageKeyItem(serialNumber = 204)
    private Param slot204;
    @MessageKeyItem(serialNumber = 207)
    private Param slot207;
    @MessageKeyItem(serialNumber = 80)
    private Param slot80;
    @MessageKeyItem(serialNumber = 96)
    private Param slot96;
    @MessageKeyItem(serialNumber = 134)
    private Param slot134;
    @MessageKeyItem(serialNumber = 36)
    private Param slot36;
    @MessageKeyItem(serialNumber = 103)
    private Param slot103;
    @MessageKeyItem(serialNumber = 66)
    private Param slot66;
    @MessageKeyItem(serialNumber = 29)
    private Param slot29;
    @MessageKeyItem(serialNumber = 35)
    private Param slot35;
    @MessageKeyItem(serialNumber = 106)
    private Param slot106;
    @MessageKeyItem(serialNumber = 113)
    private Param slot113;
    @MessageKeyItem(serialNumber = 25)
    private Param slot25;
    @MessageKeyItem(serialNumber = 43)
    private Param slot43;
    @MessageKeyItem(serialNumber = 102)
    private Param slot102;
    @MessageKeyItem(serialNumber = 98)
    private Param slot98;
    @MessageKeyItem(serialNumber = 222)
    private Param slot222;
    @MessageKeyItem(serialNumber = 147)
    private Param slot147;
    @MessageKeyItem(serialNumber = 145)
    private Param slot145;
    @MessageKeyItem(serialNumber = 213)
    private Param slot213;
    @MessageKeyItem(serialNumber = 57)
    private Param slot57;
    @MessageKeyItem(serialNumber = 73)
    private Param slot73;
    @MessageKeyItem(serialNumber = 86)
    private Param entry86;
    @MessageKeyItem(serialNumber = 68)
    private Param entry68;
    @MessageKeyItem(serialNumber = 31)
    private Param entry31;
    @MessageKeyItem(serialNumber = 14)
    private Param entry14;
    @MessageKeyItem(serialNumber = 121)
    private Param entry121;
    @MessageKeyItem(serialNumber = 21)
    private Param entry21;
    @MessageKeyItem(serialNumber = 69)
    private Param entry69;
    @MessageKeyItem(serialNumber = 74)
    private Param entry74;
    @MessageKeyItem(serialNumber = 87)
    private Param entry87;
    @MessageKeyItem(serialNumber = 49)
    private Param entry49;
    @MessageKeyItem(serialNumber = 85)
    private Param entry85;

    /**
     * Builds a copy typed 3 (int) that keeps label and flag. A null or non-numeric value gives -1,
     * so -1 cannot be told apart from a stored -1.
     */
    private static Param parseIntEntry(Param org) {
        Param e = new Param();
        e.label = org.label;
        e.flag = org.flag;
        e.type = 3;
        try {
            e.value = Integer.parseInt((String) org.value);
        } catch (Throwable thr) {
            e.value = -1;
        }
        return e;
    }

    /**
     * Decodes a hex string in which each byte is chained by XOR with the previous one.
     * The key argument is not used by the decoding.
     */
    private static String unscramble(String input, int key) {
        try {
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[length];
            // Each byte is built from two lowercase hex digits, so an odd trailing character is
            // ignored. Empty input makes bytes[0] throw, and the catch returns "".
            for (int i = 0; i < length; i++) {
                int pos = i << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Decoding is chained: each byte is XORed with the already decoded previous byte, so
            // bytes must be processed strictly in order from the first.
            bytes[0] = (byte) (bytes[0] ^ 1);
            byte pre = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (pre ^ bytes[i] ^ 0x59);
                pre = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Always returns exactly slotCount entries keyed 0..slotCount-1, each starting invalid with
     * type 2 and a null value.
     */
    private static Map parseSlots(ValueReader accessor, int slotCount) {
        Map mapResult = new HashMap();
        for (int i = 0; i < slotCount; i++) {
            Param p = new Param();
            p.flag = false;
            p.type = 2;
            mapResult.put(Integer.valueOf(i), p);
        }
        int i = 0;
        try {
            // A negative limit keeps trailing empty fields, so "a,," style input still counts
            // every slot. If the count differs from slotCount, every entry stays invalid.
            String[] entries = ((String) accessor.getValue()).split(unscramble("5d5b5b5b", 63), -2);
            if (entries.length != slotCount) {
                return mapResult;
            }
            for (int j = 0; j < slotCount; j++) {
                Param p = (Param) mapResult.get(Integer.valueOf(j));
                p.value = entries[j];
                p.flag = true;
                mapResult.put(Integer.valueOf(j), p);
            }
        } catch (Throwable thr) {
            // i is never advanced before this point, so every slot is marked invalid and gets the
            // same stack trace.
            for (; i < slotCount; i++) {
                Param p = (Param) mapResult.get(Integer.valueOf(i));
                p.flag = false;
                p.label = DeviceHelper.stackTraceOf(thr).toString();
                mapResult.put(Integer.valueOf(i), p);
            }
        }
        return mapResult;
    }

    /**
     * Long counterpart of parseIntEntry (type 4). A null or unparsable value yields -1L.
     */
    private static Param parseLong(Param org) {
        Param e = new Param();
        e.label = org.label;
        e.flag = org.flag;
        e.type = 4;
        try {
            e.value = Long.parseLong((String) org.value);
        } catch (Throwable thr) {
            e.value = -1L;
        }
        return e;
    }

    /**
     * The type follows the runtime class: Boolean 1, Integer 3, Long 4, anything else (including
     * null) 2.
     */
    private static Param readEntry(ValueReader accessor) {
        Param e = new Param();
        try {
            e.value = accessor.getValue();
            e.flag = true;
            if (e.value instanceof Boolean) {
                e.type = 1;
            } else if (e.value instanceof Integer) {
                e.type = 3;
            } else if (e.value instanceof Long) {
                e.type = 4;
            } else {
                e.type = 2;
            }
        } catch (Throwable thr) {
            e.flag = false;
            e.label = DeviceHelper.stackTraceOf(thr).toString();
        }
        return e;
    }

    public final void load(ValueReader slotKey) {
        this.loaded = readEntry(slotKey);
    }

    public final void loadSlots(ValueReader accessor) {
        // Thirteen fields are parsed, but only indices 5-10 and 12 are kept.
        Map mval = parseSlots(accessor, 13);
        this.part5 = (Param) mval.get(5);
        this.entry21 = (Param) mval.get(6);
        this.part7 = (Param) mval.get(7);
        this.part8 = (Param) mval.get(8);
        this.part9 = (Param) mval.get(9);
        this.part10 = (Param) mval.get(10);
        this.part12 = (Param) mval.get(12);
    }

    public final void setKeyA(ValueReader source) {
        keyA = readEntry(source);
    }

    public final void setKeyB(ValueReader source) {
        keyB = readEntry(source);
    }

    // Fills fields from the map read off the source, keyed by entry index.
    public final void loadKeys(ValueReader source) {
        Map map = parseSlots(source, 6);
        // The int literal autoboxes to Integer, so it finds the same entries as the explicit
        // Integer.valueOf keys below. An absent index yields null in the field.
        keyC = (Param) map.get(0);
        keyD = (Param) map.get(1);
        keyE = (Param) map.get(2);
        keyF = (Param) map.get(3);
        // Only indexes 4 and 5 pass through parseIntEntry. The rest are stored as cast, so a value of
        // another type throws ClassCastException here.
        keyG = parseIntEntry((Param) map.get(Integer.valueOf(4)));
        keyH = parseIntEntry((Param) map.get(Integer.valueOf(5)));
    }

    /**
     * Setter names do not line up with field names from here on: setKeyC fills keyI, and each
     * later setter is offset the same way.
     */
    public final void setKeyC(ValueReader source) {
        keyI = readEntry(source);
    }

    public final void setKeyD(ValueReader source) {
        keyJ = readEntry(source);
    }

    public final void setKeyE(ValueReader source) {
        keyK = readEntry(source);
    }

    public final void setKeyF(ValueReader source) {
        keyL = readEntry(source);
    }

    public final void setKeyG(ValueReader source) {
        keyM = readEntry(source);
    }

    public final void loadPair(ValueReader source) {
        Map map = parseSlots(source, 2);
        keyN = (Param) map.get(0);
        keyO = (Param) map.get(1);
    }

    public final void setKeyH(ValueReader source) {
        keyP = readEntry(source);
    }

    public final void setKeyI(ValueReader source) {
        keyQ = readEntry(source);
    }

    // Entry 3 of the seven is not read.
    public final void loadSix(ValueReader source) {
        // Seven entries are requested so that indexes 4 to 6 land on keyU to keyW.
        Map map = parseSlots(source, 7);
        keyR = (Param) map.get(0);
        keyS = (Param) map.get(1);
        keyT = (Param) map.get(2);
        keyU = (Param) map.get(4);
        keyV = (Param) map.get(5);
        keyW = (Param) map.get(6);
    }

    public final void loadTwo(ValueReader source) {
        Map map = parseSlots(source, 2);
        keyX = (Param) map.get(0);
        keyY = (Param) map.get(1);
    }

    public final void setKeyJ(ValueReader source) {
        keyZ = readEntry(source);
    }

    public final void setKeyK(ValueReader source) {
        keyAa = readEntry(source);
    }

    public final void setKeyL(ValueReader source) {
        keyAb = readEntry(source);
    }

    public final void setKeyM(ValueReader source) {
        keyAc = readEntry(source);
    }

    public final int loadThree(ValueReader source) {
        Map map = parseSlots(source, 3);
        keyAd = (Param) map.get(0);
        // Index 1 alone is converted with parseIntEntry, matching the treatment of 4 and 5 in loadKeys.
        keyAe = parseIntEntry((Param) map.get(Integer.valueOf(1)));
        keyAf = (Param) map.get(2);
        // Always returns 0, whatever the map held.
        return 0;
    }

    public final void setKey(ValueReader source) {
        this.key = readEntry(source);
    }

    public final void setIv(ValueReader source) {
        this.iv = readEntry(source);
    }

    public final void setSalt(ValueReader source) {
        this.salt = readEntry(source);
    }

    public final void setSegments(ValueReader source) {
        // The map is looked up by Integer keys. A key absent from it yields null, which the Param
        // cast passes through rather than failing.
        Map args = parseSlots(source, 2);
        first = (Param) args.get(0);
        second = (Param) args.get(1);
    }

    public final void setMode(ValueReader source) {
        this.mode = readEntry(source);
    }

    public final void setPadding(ValueReader source) {
        this.padding = readEntry(source);
    }

    public final void setBlockSize(ValueReader source) {
        this.blockSize = readEntry(source);
    }

    public final void setTag(ValueReader source) {
        // The split into 3 supplies keys 0 to 2. Header and footer go through parseLong, while the
        // middle entry stays a Param.
        Map args = parseSlots(source, 3);
        // The literal 0 in args.get(0) autoboxes to Integer.valueOf(0), so the explicit and
        // implicit keys look up the same map entry.
        header = parseLong((Param) args.get(Integer.valueOf(0)));
        payload = (Param) args.get(1);
        footer = parseLong((Param) args.get(Integer.valueOf(2)));
    }

    public final void setBlocks(ValueReader source) {
        Map args = parseSlots(source, 2);
        leftBlock = (Param) args.get(0);
        rightBlock = (Param) args.get(1);
    }

    public final void setNonce(ValueReader source) {
        this.nonce = readEntry(source);
    }

    public final void setCounter(ValueReader source) {
        // Only the third counter part is converted with parseLong; the first two stay as read.
        Map args = parseSlots(source, 3);
        counterA = (Param) args.get(0);
        counterB = (Param) args.get(1);
        counterC = parseLong((Param) args.get(Integer.valueOf(2)));
    }

    public final void setDigest(ValueReader source) {
        // The digest field is assigned before the native call, so it is already set whatever that
        // call does.
        this.digest = readEntry(source);
        HelperJNI.₵₲₲₵₲₵¢(11, new Object[]{-1});
    }

    public final void setIterations(ValueReader source) {
        this.iterations = readEntry(source);
    }

    public final void setSeed(ValueReader source) {
        this.seed = readEntry(source);
    }

    public final void setChecksum(ValueReader source) {
        this.checksum = readEntry(source);
    }

    public final void setVersion(ValueReader source) {
        this.version = readEntry(source);
    }

    public final void setFlags(ValueReader source) {
        this.flags = readEntry(source);
    }

    public final void setSignature(ValueReader source) {
        this.signature2 = readEntry(source);
    }

    public final void setTrailer(ValueReader source) {
        this.trailer = readEntry(source);
    }

    public final void readChannel(final ValueReader source) {
        channel = readEntry(source);
    }

    public final void readLocale(final ValueReader source) {
        locale = readEntry(source);
    }

    public final void readPlatform(final ValueReader source) {
        platform = readEntry(source);
    }

    public final void readRegion(final ValueReader source) {
        region = readEntry(source);
    }

    public final void readEndpoint(final ValueReader source) {
        endpoint = readEntry(source);
    }

    public final void readTimeout(final ValueReader source) {
        timeout = readEntry(source);
    }

    public final void readInterval(final ValueReader source) {
        interval = readEntry(source);
    }

    public final Param getSignature() {
        return signature;
    }

    public final void readSignature(final ValueReader source) {
        signature = readEntry(source);
    }

    public final void readSessionToken(final ValueReader source) {
        sessionToken = readEntry(source);
    }

    public final void readDeviceId(final ValueReader source) {
        deviceId = readEntry(source);
    }

    public final void readAppKey(final ValueReader source) {
        appKey = readEntry(source);
    }

    public final void readPartnerCode(final ValueReader source) {
        partnerCode = readEntry(source);
    }

    // Always reports 0; the two entries are only stored.
    public final int readIndex(final ValueReader src) {
        final Map<Integer, Param> dm = parseSlots(src, 2);
        // Keys are entry indices, so index 0 maps to the header key and index 1 to its value.
        headerKey = dm.get(0);
        headerValue = dm.get(1);
        return 0;
    }

    // Entries are keyed by their index; index 5 is not stored.
    public final void load12(final ValueReader src) {
        final Map<Integer, Param> dm = parseSlots(src, 12);
        // Only the entry at index 0 goes through parseIntEntry; indices 1 to 4 and 6 to 11 are stored as
        // read.
        recordId = parseIntEntry(dm.get(0));
        recordKind = dm.get(1);
        recordLabel = dm.get(2);
        recordScope = dm.get(3);
        recordOrigin = dm.get(4);
        recordTarget = dm.get(6);
        recordMode = dm.get(7);
        recordLimit = dm.get(8);
        recordTag = dm.get(9);
        recordPayload = dm.get(10);
        recordExtra = dm.get(11);
    }

    public final void load2(final ValueReader src) {
        final Map<Integer, Param> dm = parseSlots(src, 2);
        // Both entries go through parseIntEntry, unlike the raw Param fields filled by readIndex
        // and load12.
        optionKey = parseIntEntry(dm.get(0));
        optionValue = parseIntEntry(dm.get(1));
    }

    public final void load2b(final ValueReader src) {
        final Map<Integer, Param> dm = parseSlots(src, 2);
        // Index 0 sets the lower bound and index 1 the upper; no check here that lower does not
        // exceed upper.
        lowerBound = parseIntEntry(dm.get(0));
        upperBound = parseIntEntry(dm.get(1));
    }

    public final void load3(final ValueReader src) {
        final Map<Integer, Param> dm = parseSlots(src, 3);
        // Only the policy id goes through parseIntEntry; the rule and action stay as raw Param entries.
        policyId = parseIntEntry(dm.get(0));
        policyRule = dm.get(1);
        policyAction = dm.get(2);
    }

    /**
     * Always returns 0, whatever readField yields; the result says nothing about whether the read
     * worked.
     */
    public final int readCipherIndex(ValueReader bdCipher) {
        index = readEntry(bdCipher);
        return 0;
    }

    public final void readIv(ValueReader bdCipher) {
        iv2 = readEntry(bdCipher);
    }

    public final void readKey(ValueReader bdCipher) {
        key2 = readEntry(bdCipher);
    }

    public final void readParams(ValueReader bdCipher) {
        // Slots 0, 1 and 2 fill mode, padding and tag in that order; a missing slot reaches
        // parseIntEntry as null.
        Map map = parseSlots(bdCipher, 3);
        mode2 = parseIntEntry((Param) map.get(Integer.valueOf(0)));
        padding2 = parseIntEntry((Param) map.get(Integer.valueOf(1)));
        tag = parseIntEntry((Param) map.get(Integer.valueOf(2)));
    }

    public final void readSalt(ValueReader bdCipher) {
        salt2 = readEntry(bdCipher);
    }

    public final void readCounter(ValueReader bdCipher) {
        counter = readEntry(bdCipher);
    }

    public final void readNonce(ValueReader bdCipher) {
        nonce2 = readEntry(bdCipher);
    }

    public final void readAuthTag(ValueReader bdCipher) {
        authTag = readEntry(bdCipher);
    }

    public final void readPair(ValueReader bdCipher) {
        Map map = parseSlots(bdCipher, 2);
        // Keys are autoboxed to Integer, so these lookups match the Integer.valueOf keys used in
        // readParams.
        first2 = (Param) map.get(0);
        second2 = (Param) map.get(1);
    }

    public final void readAlgorithm(ValueReader bdCipher) {
        algorithm = readEntry(bdCipher);
    }

    public final void readDigest(ValueReader bdCipher) {
        digest2 = readEntry(bdCipher);
    }

    public final void readPairTwo(ValueReader bdCipher) {
        Map map = parseSlots(bdCipher, 2);
        left = (Param) map.get(0);
        right = (Param) map.get(1);
    }

    public final void readPadding(ValueReader bdCipher) {
        paddingMode = readEntry(bdCipher);
    }

    public final void readVersion(ValueReader bdCipher) {
        version2 = readEntry(bdCipher);
    }

    public final void readFlags(ValueReader bdCipher) {
        flags2 = readEntry(bdCipher);
    }

    public final void readSize(ValueReader bdCipher) {
        size = readEntry(bdCipher);
    }

    public static final class Param implements Serializable {
        public Object value = null;
        public String label = "";
        public boolean flag = false;
        public int type;

        /**
         * Makes a shallow copy: value keeps pointing at the same object as in the source.
         */
        public static Param copy(Param param) {
            Param result = new Param();
            result.label = param.label;
            result.flag = param.flag;
            result.type = param.type;
            result.value = param.value;
            return result;
        }
    }

    /** The valid entries as JSON: a tagged field under its tag number, any other under its name. */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Field field : AesCipher.class.getDeclaredFields()) {
            if (field.getType() != Param.class) {
                continue;
            }
            try {
                Param p = (Param) field.get(this);
                if (p != null && p.flag) {
                    MessageKeyItem tag = field.getAnnotation(MessageKeyItem.class);
                    json.put(tag != null ? String.valueOf(tag.serialNumber()) : field.getName(),
                            p.value == null ? JSONObject.NULL : p.value);
                }
            } catch (Exception ignored) {
            }
        }
        return json;
    }
}
