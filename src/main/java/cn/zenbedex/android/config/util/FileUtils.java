/*
 * Static helpers for reading and writing small files with a decoded charset. readProcessLines
 * formats a per-process path with the current pid and keeps up to 10240 of its lines in a shared
 * thread-safe list. Later calls return that same list until clearCache empties it. Failures are
 * swallowed and reported as null, false, an empty map or the bytes read so far. Charset names,
 * regexes and paths come from a private hex decoder whose byte-chaining scheme uses this class's
 * own constants.
 */
package cn.zenbedex.android.config.util;

import android.os.Build;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;
import cn.zenbedex.android.common.SdkUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public final class FileUtils
{
    /**
     * Filled only by readProcessLines and emptied only by clearCache. Copy-on-write lets callers
     * iterate the returned list while another thread adds to it.
     */
    private static final List cache = new CopyOnWriteArrayList();

    /**
     * Makes a single read of up to 1024 bytes, so a longer file yields only its first chunk.
     * Returns null for a missing or unreadable file, an empty file or an error.
     */
    public static String readHead(final File file){
        FileInputStream fis = null;

        try {
            if (!file.exists() || !file.canRead()) {
                return null;
            }
            fis = new FileInputStream(file);
            final byte[] buffer = new byte[1024];
            final int size = fis.read(buffer);
            fis.close();

            // read returns -1 only at end of stream, so an empty file gives null here, not "".
            if (size != -1) {

                return new String(buffer, 0, size, decode("604c5f0658", 40));

            }
            return null;
        }
        catch (Exception e) {
            return null;
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException ex2) {}
            }
        }
    }

    /**
     * Reads the whole file in 1024-byte chunks. Returns null if the file is missing, unreadable or
     * fails mid-read, and "" if it is empty.
     */
    public static String readText(final String path){
        final File file = new File(path);
        FileInputStream fis = null;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!file.exists() || !file.canRead()) {
            return null;
        }
        try {
            fis = new FileInputStream(file);
            final byte[] buf = new byte[1024];
            int len = 0;
            while ((len = fis.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            final byte[] data = out.toByteArray();
            if (data == null || data.length == 0) {
                return "";
            }
            // Two patterns are stripped with replaceAll, so the decoded literals act as regular
            // expressions, not plain text.
            return new String(data, decode("6037247d23", 83)).replaceAll(decode("497f", 40), "").replaceAll(decode("35", 76), "");
        }
        catch (Exception e) {
            return null;
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException ex3) {}
            }
            try {
                out.close();
            }
            catch (IOException ex4) {}
        }
    }

    private static String decode(String hex, int l) {
        try {
            int len = hex.length() / 2;
            char[] char2 = hex.toCharArray();
            byte[] enCode = new byte[len];
            for (int i = 0; i < len; i++) {
                int p = 2 * i;
                enCode[i] = (byte) (0xff & "0123456789abcdef".indexOf(char2[p]) << 4 | "0123456789abcdef".indexOf(char2[(p + 1)]));
            }
            byte zz = (byte) (0x65 ^ l);
            enCode[0] = (byte) (enCode[0] ^ 0x15);
            byte q = enCode[0];
            for (int i = 1; i < len; ++i) {
                enCode[i] = (byte) (q ^ enCode[i] ^ zz);
                q = enCode[i];
            }
            return new String(enCode, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Returns the shared cache itself, not a copy. A file with no lines leaves the cache empty, so
     * each call reads it again. When a read fails midway, the lines added before the error stay
     * cached and are returned from then on.
     */
    public static List readProcessLines() {
        final List list = cache;
        if (list.size() > 0) {
            return list;
        }
        BufferedReader reader = null;
        try {
            final String path = String.format(Locale.US, decode("3a59041b0a4a0c474d440a1705", 99), android.os.Process.myPid());
            reader = new BufferedReader(new FileReader(path));
            int count = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                if (count >= 10240) {
                    break;
                }
                cache.add(line);
                ++count;
            }
        }
        catch (Throwable t) {}
        SdkUtils.closeQuietly(reader);
        return cache;
    }


    /**
     * Has two modes. With a separator, each line is split, the trimmed first field is the key and
     * the trimmed second field is the value, and only keys in the list are kept. For example,
     * separator ":" with line "Name:  x y" and keys ["Name"] gives Name→"x y". With an empty
     * separator, every listed key found anywhere in a line maps to that whole line. In both modes
     * a later line overwrites an earlier one.
     */
    public static Map readValues(final String path, final List keys, final String separator){
        final Map map = new HashMap();
        if (path != null && new File(path).exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), decode("606a79207e", 14)));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!TextUtils.isEmpty(separator)) {
                        // Pattern.quote makes characters such as "." match literally. split drops
                        // trailing empty strings, so "Name:" yields one field and the size check
                        // skips it.
                        final List values = Arrays.asList(line.split(Pattern.quote(separator)));
                        if (!values.isEmpty()) {
                            final String key = ((String) values.get(0)).trim();
                            if (key.length() != 0 && keys.contains(key) && values.size() > 1) {
                                map.put(key, ((String) values.get(1)).trim());
                            }
                        }
                    }
                    else {
                        for (final String key2 : (List<String>) keys) {
                            if (line.contains(key2)) {
                                map.put(key2, line);
                            }
                        }
                    }
                }
                reader.close();
            }
            catch (Exception ex) {
                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (IOException ex3) {}
                }
            }
            finally {
                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (IOException ex4) {}
                }
            }
        }
        return map;
    }

    /**
     * Creates the file if it is absent, writes the text in a decoded charset, then makes the file
     * readable by all users. Opening the stream truncates the file, so a null text returns false
     * and leaves the file empty.
     */
    public static boolean writeText(final File file, final String text){
        FileOutputStream fos = null;
        try {
            final File f = new File(file.toString());
            if (!f.exists()) {
                f.createNewFile();
            }
            if (!file.canWrite()) {
                return false;
            }
            fos = new FileOutputStream(file);
            if (text == null) {
                return false;
            }
            fos.write(text.getBytes(decode("600d1e4719", 105)));
            // If setReadable fails on API 21+, chmod sets the mode to 0400|0040|0004 = 0444:
            // read-only for owner, group and others.
            if (CompatUtils.isApiAtLeast(9)) {
                if (!file.setReadable(true, false) && Build.VERSION.SDK_INT >= 21) {
                    Os.chmod(file.getAbsolutePath(), OsConstants.S_IRUSR | OsConstants.S_IRGRP | OsConstants.S_IROTH);
                }
            }
            else {
                // Below API 9, a two-boolean method of File is found by its decoded name through
                // reflection and invoked with (true, false).
                final Method chmod = file.getClass().getMethod(decode("6624231405363737313c3b", 87), Boolean.TYPE, Boolean.TYPE);
                chmod.invoke(file, true, false);
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException ex2) {}
            }
        }
    }

    /**
     * After this, the next readProcessLines call reads the file again.
     */
    public static void clearCache() {
        cache.clear();
    }

    /**
     * Reads in 4096-byte chunks and never returns null. A file that cannot be opened gives an
     * empty array, and an error mid-read gives the bytes read so far.
     */
    public static byte[] readBytes(final String path){
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            final byte[] buf = new byte[4096];
            int len = 0;
            while ((len = fis.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        catch (Exception ex2) {}
        finally {
            SdkUtils.closeQuietly(fis);
            SdkUtils.closeQuietly(out);
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after the
        // finally block.
        return out.toByteArray();
    }
}
