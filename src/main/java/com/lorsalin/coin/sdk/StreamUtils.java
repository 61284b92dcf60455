/*
 * Reads an input stream to its end into a String. It decodes with the platform default charset
 * through a 4096-char buffer.
 */
package com.lorsalin.coin.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

public class StreamUtils {

    public static String readToString(InputStream in) throws IOException {
        StringWriter writer = new StringWriter();
        Reader reader = new InputStreamReader(in);
        char[] buffer = new char[1024 * 4];
        while (true) {
            // read returns -1 only at end of stream. The stream is not closed here, so closing it
            // stays with the caller.
            int n = reader.read(buffer);
            if (-1 == n) {
                break;
            } else {
                writer.write(buffer, 0, n);
            }
        }

        return writer.toString();
    }

}
