package cn.zenbedex.android.config.collect;

import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.Collections;

final class EncodedStringsHandler implements InvokeHandler {
    private String[] encodedStrings;

    @Override
    public final Object invoke() {
        ArrayList<String> strings = new ArrayList<>();
        Collections.addAll(strings, encodedStrings);
        // Wraps the array in a list and reads those keys' values from a file, with two decoded
        // constants as the path and the separator; a null array throws here.
        return cn.zenbedex.android.config.util.FileUtils.readValues(
            decode("690e534c5d1d1d42544d565958", 15), strings,
            decode("7c", 106)
        );
    }

    EncodedStringsHandler(String[] strings) {
        encodedStrings = strings;
    }

    // Hex-decodes the input, then undoes the chained XOR derived from the key.
    private static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            byte[] bytes = new byte[length];
            char[] charArray = encoded.toCharArray();
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                bytes[index] = (byte)((Integer.valueOf("0123456789abcdef".indexOf(
                    charArray[offset])).intValue()
                                    << 4)
                                   | Integer.valueOf("0123456789abcdef".indexOf(
                                       charArray[offset + 1]))
                                         .intValue());
            }
            // Each output byte depends on the byte decoded before it, so the bytes must be
            // processed in order from index 0.
            byte previous = (byte)(bytes[0] ^ 70);
            bytes[0] = (byte)previous;
            // The same key always yields the same mask, so a given encoded string always decodes
            // to the same text.
            int mask = key ^ 94;
            for (int position = 1; position < length; position++) {
                previous = (byte)((bytes[position] ^ previous) ^ mask);
                bytes[position] = (byte)previous;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
