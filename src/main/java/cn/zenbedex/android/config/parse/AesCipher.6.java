package cn.zenbedex.android.config.parse;

import cn.zenbedex.android.config.config.reader.ValueReader;

import java.io.Serializable;
import java.util.Map;

/**
 * Fills its fields from a ValueReader, one field per read call or a fixed-size group of indexed
 * entries per load call.
 */
public final class AesCipher implements Serializable {

    public final void readChannel(final ValueReader source) {
        channel = readValue(source);
    }

    public final void readLocale(final ValueReader source) {
        locale = readValue(source);
    }

    public final void readPlatform(final ValueReader source) {
        platform = readValue(source);
    }

    public final void readRegion(final ValueReader source) {
        region = readValue(source);
    }

    public final void readEndpoint(final ValueReader source) {
        endpoint = readValue(source);
    }

    public final void readTimeout(final ValueReader source) {
        timeout = readValue(source);
    }

    public final void readInterval(final ValueReader source) {
        interval = readValue(source);
    }

    public final ConfigValue getSignature() {
        return signature;
    }

    public final void readSignature(final ValueReader source) {
        signature = readValue(source);
    }

    public final void readSessionToken(final ValueReader source) {
        sessionToken = readValue(source);
    }

    public final void readDeviceId(final ValueReader source) {
        deviceId = readValue(source);
    }

    public final void readAppKey(final ValueReader source) {
        appKey = readValue(source);
    }

    public final void readPartnerCode(final ValueReader source) {
        partnerCode = readValue(source);
    }

    // Always reports 0; the two entries are only stored.
    public final int readIndex(final ValueReader src) {
        final Map<Integer, ConfigValue> dm = readEntries(src, 2);
        // Keys are entry indices, so index 0 maps to the header key and index 1 to its value.
        headerKey = dm.get(0);
        headerValue = dm.get(1);
        return 0;
    }

    // Entries are keyed by their index; index 5 is not stored.
    public final void load12(final ValueReader src) {
        final Map<Integer, ConfigValue> dm = readEntries(src, 12);
        // Only the entry at index 0 goes through resolve; indices 1 to 4 and 6 to 11 are stored as
        // read.
        recordId = resolve(dm.get(0));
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
        final Map<Integer, ConfigValue> dm = readEntries(src, 2);
        // Both entries go through unwrap, unlike the raw ConfigValue fields filled by readIndex
        // and load12.
        optionKey = unwrap(dm.get(0));
        optionValue = unwrap(dm.get(1));
    }

    public final void load2b(final ValueReader src) {
        final Map<Integer, ConfigValue> dm = readEntries(src, 2);
        // Index 0 sets the lower bound and index 1 the upper; no check here that lower does not
        // exceed upper.
        lowerBound = unwrap(dm.get(0));
        upperBound = unwrap(dm.get(1));
    }

    public final void load3(final ValueReader src) {
        final Map<Integer, ConfigValue> dm = readEntries(src, 3);
        // Only the policy id is unwrapped; the rule and action stay as raw ConfigValue entries.
        policyId = unwrap(dm.get(0));
        policyRule = dm.get(1);
        policyAction = dm.get(2);
    }
}
