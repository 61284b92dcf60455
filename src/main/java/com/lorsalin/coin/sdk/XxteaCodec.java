/*
 * Block cipher over 32-bit little-endian words, with length framing. encrypt packs the bytes into
 * words, appends the original byte length as a final word, and mixes all words for 6 + 52/n rounds
 * with a key of four words. decrypt runs the rounds backwards and uses that last word to cut the
 * plaintext back to size. Keys longer than 16 bytes are first replaced by their MD5 digest, and
 * decodeKey derives key bytes from a stored encoded string.
 */
package com.lorsalin.coin.sdk;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class XxteaCodec {

    /**
     * Packs four bytes per int, lowest byte first, and puts a 1–3 byte tail into the low bytes of
     * one extra int. For example, {1,2,3,4,5} gives dest[0]=0x04030201 and dest[1]=5. Entries past
     * those are left untouched, which is why the length word and key padding are handled by the
     * callers.
     */
    public static void bytesToInts(byte[] src, int[] dest) {
        int i;
        int n = src.length >> 2;
        int j = 0;

        for(i = 0; i < n; ++i) {
            dest[i] = src[j++] & 0xFF;
            dest[i] |= (src[j++] & 0xFF) << 8;
            dest[i] |= (src[j++] & 0xFF) << 16;
            dest[i] |= (src[j++] & 0xFF) << 24;
        }

        if (j < src.length) {
            dest[i] = src[j++] & 0xFF;

            for(int k = 8; j < src.length; k += 8) {
                dest[i] |= (src[j++] & 0xFF) << k;
            }
        }

    }

    /**
     * Unpacks the first n ints lowest byte first and stops when dest is full. For example, n=2
     * with a 5-byte dest writes all four bytes of src[0] and only the low byte of src[1].
     */
    public static void intsToBytes(int[] src, int n, byte[] dest) {
        int i = 0;
        int j = dest.length >> 2;
        if (j > n) {
            j = n;
        }

        int k;
        for(k = 0; i < j; ++i) {
            dest[k++] = (byte)(src[i] & 0xFF);
            dest[k++] = (byte)(src[i] >>> 8 & 0xFF);
            dest[k++] = (byte)(src[i] >>> 16 & 0xFF);
            dest[k++] = (byte)(src[i] >>> 24 & 0xFF);
        }

        if (n > j && k < dest.length) {
            dest[k++] = (byte)(src[i] & 0xFF);

            for(int m = 8; m <= 24 && k < dest.length; m += 8) {
                dest[k++] = (byte)(src[i] >>> m & 0xFF);
            }
        }

    }

    /**
     * Shifts each character of the decoded string by the offset at the same index and returns the
     * result as UTF-8 bytes. It returns null only if UTF-8 is unsupported.
     */
    public static byte[] decodeKey() {
        try {
            StringBuffer decodeBuffer = new StringBuffer();
            String encodeString = ObfuscatedStrings.decode(ObfuscatedStrings.ENCODED_KEY);
            // per-character offsets applied to the encoded string (placeholder values)
            int[] keyArray = new int[21];

            for(int i = 0; i < encodeString.length(); ++i) {
                decodeBuffer.append((char)(encodeString.charAt(i) + keyArray[i]));
            }

            return decodeBuffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keys of 16 bytes or fewer, and null, are returned as they are. Longer keys become their
     * 16-byte MD5 digest, or null if MD5 is unavailable, so the cipher never needs more than four
     * key words.
     */
    public static byte[] md5(byte[] key) {
        if (key != null) {
            if (key.length > 16) {
                try {
                    MessageDigest sig = MessageDigest.getInstance("MD5");
                    sig.update(key);
                    key = sig.digest();
                } catch (Throwable ignored) {
                    key = null;
                }

                return key;
            }
        }

        return key;
    }

    /**
     * A null digest or an empty input returns the input unchanged. An input that is not a multiple
     * of 4 bytes, or is shorter than 8 bytes, returns null.
     */
    public static byte[] decrypt(byte[] response, byte[] key) {
        byte[] tmpKey = md5(key);
        if (tmpKey != null) {
            if (response.length != 0) {
                if (response.length % 4 == 0 && response.length >= 8) {
                    int n = response.length >>> 2;
                    int[] v = new int[n];
                    bytesToInts(response, v);
                    int kLen;
                    // Key words round up, so a 5-byte key needs 2 words; the array is padded with
                    // zeros to at least 4 words.
                    if (tmpKey.length % 4 == 0) {
                        kLen = tmpKey.length >>> 2;
                    } else {
                        kLen = (tmpKey.length >>> 2) + 1;
                    }

                    if (kLen < 4) {
                        kLen = 4;
                    }

                    int[] k = new int[kLen];

                    int rounds;
                    for(rounds = 0; rounds < k.length; ++rounds) {
                        k[rounds] = 0;
                    }

                    bytesToInts(tmpKey, k);
                    // Uses the same round count as encrypt; for example, n=2 gives 52/2+6 = 32
                    // rounds. The sum starts at rounds times the step and drops by one step per
                    // round until it reaches 0.
                    rounds = 52 / n + 6;
                    int z = v[n - 1];
                    int y = v[0];

                    int e;
                    for(kLen = rounds * -1640531527; kLen != 0; kLen -= -1640531527) {
                        e = kLen >>> 2 & 3;

                        // Words are undone from last to first, the reverse of encrypt's order.
                        // Each one uses its left neighbour z and the already restored right word
                        // y.
                        for(rounds = n - 1; rounds > 0; --rounds) {
                            z = v[rounds - 1];
                            y = v[rounds] -= (y ^ kLen) + (z ^ k[rounds & 3 ^ e]) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
                        }

                        z = v[n - 1];
                        y = v[0] -= (y ^ kLen) + (k[rounds & 3 ^ e] ^ z) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
                    }

                    rounds = v[n - 1];
                    // The last word must hold a plaintext length that fits in the n-1 data words;
                    // for a 12-byte input (n=3), that is at most 8. Anything else, such as a
                    // result from a wrong key, gives null.
                    if (rounds >= 0 && rounds <= (n - 1) << 2) {
                        e = v[n - 1];
                        byte[] result = new byte[e];
                        // Copies only that many bytes out of the first n-1 words.
                        intsToBytes(v, n - 1, result);
                        return result;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return response;
            }
        } else {
            return response;
        }
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] tmpData = data;
        byte[] tmpKey = md5(key);
        // Null data, a null digest or empty data is returned unchanged and unencrypted.
        if (data != null) {
            if (tmpKey != null) {
                if (tmpData.length != 0) {
                    // Leaves room for the data words plus one length word. 8 bytes give 2+1 = 3
                    // words, and 9 bytes give 3+1 = 4 words, because the padded tail takes a third
                    // data word.
                    int n = tmpData.length % 4 == 0 ? (tmpData.length >>> 2) + 1 : (tmpData.length >>> 2) + 2;
                    int[] v = new int[n];
                    bytesToInts(tmpData, v);
                    // The length word lets decrypt drop the padding bytes. It also makes n at
                    // least 2, which the neighbour mixing relies on.
                    v[n - 1] = tmpData.length;
                    int _kLen;
                    if (tmpKey.length % 4 == 0) {
                        _kLen = tmpKey.length >>> 2;
                    } else {
                        _kLen = (tmpKey.length >>> 2) + 1;
                    }

                    if (_kLen < 4) {
                        _kLen = 4;
                    }

                    int[] k = new int[_kLen];

                    int rounds;
                    for(rounds = 0; rounds < k.length; ++rounds) {
                        k[rounds] = 0;
                    }

                    bytesToInts(tmpKey, k);
                    // Fewer words get more rounds; for example, n=2 gives 32 rounds and n=52 gives
                    // 7.
                    rounds = 52 / n + 6;
                    int sum = 0;
                    int y = v[0];
                    int z = v[n - 1];
                    int e;
                    int p;
                    // Each round adds the step to sum and takes e from bits 2–3 of sum. Together
                    // with p, e selects one of the first four key words.
                    while (rounds-- > 0) {
                        sum += -1640531527;
                        e = sum >>> 2 & 3;

                        for (p = 0; p < n - 1; ++p) {
                            y = v[p + 1];
                            z = v[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (y ^ sum) + (z ^ k[p & 3 ^ e]);
                        }

                        y = v[0];
                        // The last word wraps around, using v[0] as its right neighbour and p =
                        // n-1 for the key index.
                        z = v[n - 1] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (y ^ sum) + (z ^ k[p & 3 ^ e]);
                    }

                    // Output is always a multiple of 4 bytes and at least 8 bytes long, which
                    // matches decrypt's input checks.
                    byte[] result = new byte[n << 2];
                    intsToBytes(v, n, result);
                    return result;
                } else {
                    return tmpData;
                }
            } else {
                return tmpData;
            }
        } else {
            return tmpData;
        }
    }

}
