package com.galvotor.proguard;

/**
 * <p>See ISO 18004:2006, 6.5.1. This enum encapsulates the four error correction levels
 * defined by the QR code standard.</p>
 */

public enum ErrorCorrectionLevel {

    /**
     * L = ~7% correction
     */
    L(0x01),
    /**
     * M = ~15% correction
     */
    M(0x00),
    /**
     * Q = ~25% correction
     */
    Q(0x03),
    /**
     * H = ~30% correction
     */
    H(0x02);

    // Bits written to QR code
    public final int formatBits;

    ErrorCorrectionLevel(int bits) {
        this.formatBits = bits;
    }

}
