package com.lorsalin.coin.sdk;

import java.util.HashMap;
import java.util.Map;

// struct: Map
public final class MapStruct extends ProtoMessage implements Cloneable {
    public static HashMap defaultExtras;
    public static HashMap defaultCounts;
    public static HashMap defaultHeaders;
    /**
     * Always true, so clone never throws AssertionError. It returns null instead.
     */
    private static final boolean assertionsOff;

    public long uid = 0;
    public boolean enabled = true;
    public long timestamp = 0;
    public Map<String, String> extras = null;
    public Map<Integer, Integer> counts = null;
    public long ttl = 0;
    public Map<String, String> headers = null;

    static {
        // The default maps each hold one placeholder entry. They are passed to read, presumably as
        // templates for the key and value types.
        assertionsOff = true;

        defaultExtras = new HashMap();
        defaultExtras.put("", "");

        defaultCounts = new HashMap();
        defaultCounts.put(0, 0);

        defaultHeaders = new HashMap();
        defaultHeaders.put("", "");
    }

    @Override
    public final void readFrom(ProtoReader paramProtoReader) {
        // The tag numbers must match between readFrom and writeTo. headers (tag 6) is the only
        // field read as not required.
        this.uid = paramProtoReader.read(this.uid, 0, true);
        this.enabled = paramProtoReader.read(this.enabled, 1, true);
        this.timestamp = paramProtoReader.read(this.timestamp, 2, true);
        this.extras = (Map) paramProtoReader.read((Object) defaultExtras, 3, true);
        this.counts = (Map) paramProtoReader.read((Object) defaultCounts, 4, true);
        this.ttl = paramProtoReader.read(this.ttl, 5, true);
        this.headers = (Map) paramProtoReader.read((Object) defaultHeaders, 6, false);
    }

    @Override
    public final void writeTo(ProtoWriter paramProtoWriter) {
        paramProtoWriter.write(this.uid, 0);
        // enabled is written as a byte 0 or 1.
        paramProtoWriter.write((byte) (this.enabled ? 1 : 0), 1);
        paramProtoWriter.write(this.timestamp, 2);
        paramProtoWriter.write(this.extras, 3);
        paramProtoWriter.write(this.counts, 4);
        paramProtoWriter.write(this.ttl, 5);
        // headers is skipped when null. Every other map is written as it is, even when null.
        if (this.headers != null)
            paramProtoWriter.write(this.headers, 6);
    }

    final public Object clone() {
        Object localObject = null;
        try {
            localObject = super.clone();
        } catch (CloneNotSupportedException localCloneNotSupportedException) {
            if (!assertionsOff)
                throw new AssertionError();
        }
        return localObject;
    }

    final public boolean equals(Object paramObject) {
        if (paramObject == null)
            return false;
        // The cast throws ClassCastException for other types. A null extras, counts or headers on
        // this side throws NullPointerException.
        MapStruct localMapStruct = (MapStruct) paramObject;
        return ProtoUtil.equal(this.uid, localMapStruct.uid) && (this.enabled == localMapStruct.enabled) && ProtoUtil.equal(this.timestamp, localMapStruct.timestamp) && this.extras.equals(localMapStruct.extras) && this.counts.equals(localMapStruct.counts) && ProtoUtil.equal(this.ttl, localMapStruct.ttl) && this.headers.equals(localMapStruct.headers);
    }

    /**
     * Always returns 0 after printing a trace, so all instances hash alike.
     */
    public final int hashCode() {
        try {
            throw new Exception("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
}
