/*
 * Holds the string constants the rest of the code reads. Each value is stored encoded and decoded
 * once, during class initialization, by one of two private helpers. One helper parses hex and
 * undoes a chained XOR with a per-string key; the other decodes Base64 and XORs with a fixed
 * repeating key. Readable aliases further down point at the decoded values. Static fields
 * initialize in textual order, so any field that reads another must come after it.
 */
package cn.zenbedex.mobrisk.constants;

import android.util.Base64;

public class StringConstants {
    public static final String STRING_1 = decodeHex("4011280d33162c",106);
    public static final String STRING_2 = decodeHex("20514256",33);
    public static final String STRING_3 = decodeBase64("NzAbESx+QE4qN0IHL2oOETYwC08xIRs=");
    public static final String STRING_4 = decodeBase64("NzAbESx+QE4sI0IHL2oOETYwC08xIRs=");
    public static final String STRING_5 = decodeHex("1c5a685e6b177e1735167d5d6b0324123d0f2d456d4e7c",39);
    public static final String STRING_6 = decodeHex("1c6d68696b207e20382d3a3b64617f607663677827382c29",16);
    public static final String STRING_7 = decodeBase64("NzAbESx+QE48KkIHL2oOETYwC08xIRs=");
    public static final String STRING_8 = decodeBase64("NzAbEWVrQFBvalpYcXZbT2l9VVlvfFc=");
    public static final String STRING_9 = decodeHex("5b54205e3643304e672200355f37423e4d3b447000691c68",123);
    public static final String STRING_10 = decodeHex("5b0c2006361b30167b4f3c",35);
    public static final String STRING_11 = decodeHex("1c08680c6b457e4533522159345532086813691a6a0b714b314020",117);
    public static final String STRING_12 = decodeBase64("NzAbESx+QE49MQgNJjcITysrAQY7MQFPMSEb");
    public static final String STRING_13 = decodeBase64("NzAbESx+QE49MQgNJiIdAD5qGw4xIwsUMWoBBCs=");
    public static final String STRING_14 = decodeBase64("NzAbESx+QE49MQgNJi0LDz5qGw4xIwsUMWoBBCs=");
    public static final String STRING_15 = decodeBase64("NzAbESx+QE49MQgNJmobDjEjCxQxagEEKw==");
    public static final String STRING_16 = decodeBase64("LDAOFTYnQRUwKggFKipBDzowQBQsawwALzAMCT4=");
    public static final String STRING_17 = decodeBase64("LDAOFTYnQRUwKggFKipBDzowQActJUACPjQbAjcl");
    public static final String STRING_18 = decodeHex("076a667f7b75362f2d2e242d353675767e67253b31737d716c757b7e72",12);
    public static final String STRING_19 = decodeBase64("LDAOFTYnQRUwKggFKipBDzowQAI+NBsCNyU=");
    public static final String STRING_20 = decodeBase64("KSUcETctARlxMAAPOCAaD3EqChU=");
    public static final String STRING_21 = decodeHex("125a755a67597f58784e2e1435153c162d0d6d4d665c",47);
    public static final String STRING_22 = decodeHex("076b67687f69787f2e2535243c272d3c6d7c666d",30);
    public static final String STRING_23 = decodeBase64("LDQHCDE8QRUwKggFKipBDzow");
    /**
     * SUFFIX is declared before STRING_24 because it must already be decoded when STRING_24 is
     * built; with key 0 the chained XOR uses 0 ^ 97 = 97.
     */
    private static final String SUFFIX = decodeHex("047d79796b6f2e3d393e3a29687d7332272e2a6b636c797d7b68687d757b7435303e3c2824202f3a3a2f27292669",0);
    /**
     * If either part fails to decode, Java string concatenation inserts the text "null" instead of
     * throwing.
     */
    public static final String STRING_24 = (decodeHex("204f555506180e09120e194a514343100117011c4f584e4d4c5a4a585f495e0152",18) + SUFFIX);
    public static final String STRING_25 = decodeBase64("Kz0fBA==");
    public static final String STRING_26 = decodeHex("0719661b6e",127);
    public static final String STRING_27 = decodeBase64("LSEOEjAq");

    // The names the callers read. The values stay encoded, so which STRING_n each name stands for
    // cannot be read here: the region endpoints take the two sets of strings that share one form each
    // (RegionConstants), the three short last ones are the error JSON keys, and the rest follow
    // declaration order.
    public static final String SDK_PLATFORM = STRING_1;
    public static final String IDNA_NAME_PREFIX = STRING_2;
    public static final String IDNA_NAME_SUFFIX = STRING_5;
    public static final String US_NAME = STRING_6;
    public static final String FRA_NAME = STRING_9;
    public static final String GB_CODE = STRING_10;
    public static final String GB_NAME = STRING_11;
    public static final String SG_NAME = STRING_16;
    public static final String CN_NAME = STRING_17;
    public static final String COUNTRY_NAME_SUFFIX = STRING_18;
    public static final String SG_VALUE = STRING_19;
    public static final String US_VALUE = STRING_20;
    public static final String IDNA_VALUE = STRING_21;
    public static final String FRA_VALUE = STRING_22;
    public static final String CN_VALUE = STRING_23;
    public static final String DEFAULT_FLAG = STRING_24;
    public static final String MESSAGE_KEY = STRING_25;
    public static final String CLASS_KEY = STRING_26;
    public static final String STACK_KEY = STRING_27;

    // Parses the hex text into bytes, then undoes a chained XOR using the previous encoded byte and the key.
    private static String decodeHex(String str, int num) {
        String chars = "0123456789abcdef";
        try {
            // An odd-length input drops its last character. An empty input makes bArr[0] below
            // throw, so the method prints the trace and returns null.
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i = 0; i < length; i++) {
                int i2 = i * 2;
                // Only lowercase hex digits map correctly, because indexOf returns -1 for any
                // other character.
                bArr[i] = (byte) ((chars.indexOf(charArray[i2]) << 4) | chars.indexOf(charArray[i2 + 1]));
            }
            // The key only enters through num ^ 97; for example, 106 gives 11 and 33 gives 64.
            byte b = (byte) (num ^ 97);
            // The first byte ignores the key and is only XORed with the fixed 116.
            bArr[0] = (byte) (bArr[0] ^ 116);
            int i3 = 1;
            // b2 holds the previous byte as it was encoded, not as decoded. It is captured in b3
            // before the overwrite, so each step depends only on the stored input.
            byte b2 = bArr[0];
            while (i3 < length) {
                byte b3 = bArr[i3];
                bArr[i3] = (byte) (bArr[i3] ^ b2 ^ b);
                i3++;
                b2 = b3;
            }
            // The charset is given by name, which throws a checked exception; the catch handles
            // it.
            return new String(bArr, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text and XORs it with a repeating short key.
    private static String decodeBase64(String str) {
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which the
            // catch turns into null.
            byte[] decode = Base64.decode(str, 0);
            int length = decode.length;
            // The key has four ASCII bytes, so the default charset yields four bytes.
            byte[] bytes = "_Doa".getBytes();
            int length2 = bytes.length;
            for (int i = 0; i < length; i++) {
                // i % length2 cycles the key; for example, byte 5 is XORed with key byte 1, 'D'.
                decode[i] = (byte) (decode[i] ^ bytes[i % length2]);
            }
            return new String(decode, "utf-8");
        } catch (Exception e) {
            // Unlike decodeHex, this helper returns null without printing anything.
            return null;
        }
    }
}
