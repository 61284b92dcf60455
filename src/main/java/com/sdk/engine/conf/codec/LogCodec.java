package com.sdk.engine.conf.codec;

import com.sdk.engine.net.Constants;
import com.sdk.engine.net.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The log files' format: UTF-8 lines, a file opening with the codec's version line. A file that
 * does not open with it was written by another version and is stale.
 */
public final class LogCodec {
    private static final byte[] FILE_HEAD = "#LOG;1.1\n".getBytes(Constants.CHARSET);

    private LogCodec() {
    }

    public static byte[] getBytes(String text) {
        return text.getBytes(Constants.CHARSET);
    }

    /** The bytes to write; those that open a new file get the version line first. */
    public static byte[] encode(byte[] data, boolean newFile) {
        if (!newFile) {
            return data;
        }
        byte[] out = Arrays.copyOf(FILE_HEAD, FILE_HEAD.length + data.length);
        System.arraycopy(data, 0, out, FILE_HEAD.length, data.length);
        return out;
    }

    public static boolean isStale(File file) {
        byte[] head = new byte[FILE_HEAD.length];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return in.read(head) != head.length || !Arrays.equals(head, FILE_HEAD);
        } catch (IOException e) {
            return true;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
