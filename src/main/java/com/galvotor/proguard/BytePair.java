/*
 * Holds two byte arrays side by side and keeps the references exactly as passed in.
 */
package com.galvotor.proguard;

public final class BytePair {
    public final byte[] firstBytes;
    public final byte[] secondBytes;

    public BytePair(byte[] firstbytes, byte[] secondbytes) {
        this.firstBytes = firstbytes;
        this.secondBytes = secondbytes;
    }
}
