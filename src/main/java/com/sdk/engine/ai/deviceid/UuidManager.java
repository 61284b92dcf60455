/*
 * Provides one random UUID per install. It is cached in a static field and kept in two files named
 * ".iacovnfld.", one in app-internal storage and one in the external files directory. getUuid
 * reads the internal copy first, then the external one, and rewrites the other copy to match. A
 * new uppercase UUID is made and written to both places only when neither copy is valid.
 * getPaddedId turns the result into exactly 128 characters.
 */
package com.sdk.engine.ai.deviceid;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.engine.net.FileUtils;
import com.sdk.engine.net.IoUtils;
import com.sdk.engine.net.LogUtil;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

public final class UuidManager {
    /**
     * Both "" and "ERROR_RANDOMID" mean the id is not resolved yet, so a later call with a context
     * tries again.
     */
    private static String cachedUuid = "";

    public static String getPaddedId(Context context) {
        String uuid = getUuid(context);
        // Left-pads with '0' or cuts to 128 characters. A 36-character UUID, for example, gets 92
        // leading zeros.
        return uuid.length() > 128 ? uuid.substring(0, 128) : String.format("%128s", new Object[]{uuid}).replace(" ", "0");
    }

    private static String readIdFile(File file) {
        if (!file.exists()) {
            return null;
        }

        String content = FileUtils.readFirstLine(file.getAbsolutePath());
        // Only a first line that is non-empty and splits into exactly five dash-separated parts
        // counts as an id. Anything else is treated as absent, and getUuid will then overwrite
        // that file.
        boolean valid = !TextUtils.isEmpty(content) && content.split("-").length == 5;
        return valid ? content : null;
    }

    /**
     * Deletes any old file, creates missing parent directories, then creates and writes the file.
     * It returns false if the delete, mkdirs or createNewFile fails; callers ignore the result.
     */
    private static boolean writeIdFile(File file, String content) {
        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }
        File parentFile = file.getParentFile();
        if (!(parentFile == null || parentFile.exists() || parentFile.mkdirs())) {
            return false;
        }
        boolean written = false;
        BufferedWriter openedWriter = null;
        try {
            if (file.createNewFile()) {
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
                try {
                    bufferedWriter.write(content);
                    written = true;
                    openedWriter = bufferedWriter;
                } catch (IOException e) {
                    LogUtil.logError("UUID", "write file meet exception", (Throwable) e);
                    IoUtils.closeQuietly(bufferedWriter);
                    return written;
                } catch (Throwable th) {
                    IoUtils.closeQuietly(bufferedWriter);
                    throw th;
                }
            }
            IoUtils.closeQuietly(openedWriter);
            return written;
        } catch (IOException e) {
            LogUtil.logError("UUID", "write file meet exception", (Throwable) e);
            IoUtils.closeQuietly(openedWriter);
            return written;
        } catch (Throwable th) {
            IoUtils.closeQuietly((Closeable) null);
            throw th;
        }
    }

    // The id is kept both in app-internal storage and in the external files dir; each copy restores the other.
    public static synchronized String getUuid(Context context) {
        String id;
        String externalDir;
        String newId = null;
        synchronized (UuidManager.class) {
            // A resolved cached id is returned without touching the file system.
            if (!(TextUtils.isEmpty(cachedUuid) || "ERROR_RANDOMID".equals(cachedUuid))) {
                id = cachedUuid;
            } else if (context == null) {
                // Without a context the sentinel is returned but not cached, so a later call can
                // still resolve a real id.
                id = "ERROR_RANDOMID";
            } else {
                // External storage may be unavailable; then externalDir stays null and only the
                // internal copy is used.
                File externalFilesDir = context.getExternalFilesDir("");
                if (externalFilesDir == null || !externalFilesDir.exists()) {
                    externalDir = null;
                } else {
                    externalDir = externalFilesDir.getAbsolutePath();
                }
                File file = context.getFileStreamPath(".iacovnfld.");
                id = readIdFile(file);
                if (!TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(externalDir)) {
                        File externalFile = new File(externalDir, ".iacovnfld.");
                        String externalId = readIdFile(externalFile);
                        // The internal copy wins: the external copy is rewritten when it is
                        // missing, invalid or different.
                        if (TextUtils.isEmpty(externalId) || !externalId.equals(id)) {
                            writeIdFile(externalFile, id);
                        }
                    }
                    cachedUuid = id;
                } else if (!TextUtils.isEmpty(externalDir)) {
                    id = readIdFile((new File(externalDir, ".iacovnfld.")));
                    if (!TextUtils.isEmpty(id)) {
                        writeIdFile(file, id);
                        cachedUuid = id;
                    }
                }
                // This branch is also reached after a successful read; the cache is then set and
                // the else branch returns it.
                if (TextUtils.isEmpty(cachedUuid) || "ERROR_RANDOMID".equals(cachedUuid)) {
                    String randomId = UUID.randomUUID().toString();
                    if (!TextUtils.isEmpty(randomId)) {
                        newId = randomId.toUpperCase(Locale.getDefault());
                        // The new id is cached even if both writes fail, so a later process with
                        // no valid file would make a different id.
                        writeIdFile(file, newId);
                        if (!TextUtils.isEmpty(externalDir)) {
                            writeIdFile((new File(externalDir, ".iacovnfld.")), newId);
                        }
                    }
                    if (TextUtils.isEmpty(newId)) {
                        id = "ERROR_RANDOMID";
                    } else {
                        cachedUuid = newId;
                        id = newId;
                    }
                } else {
                    id = cachedUuid;
                }
            }
        }
        return id;
    }
}
