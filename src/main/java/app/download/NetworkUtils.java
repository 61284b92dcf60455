/*
 * Static helpers around uploading: they compute day indexes in a fixed GMT+8 zone, read a channel
 * value from manifest metadata or an asset file, and decide when an upload may run. shouldUpload
 * and markUploaded choose the same stored-time key by network type, so the time markUploaded
 * records is what shouldUpload later measures from. isUploadedRecently checks a separate
 * last-upload time against a five-minute window. The remaining helpers read a text file and gzip a
 * string either to bytes or to a string with one char per compressed byte.
 */
package app.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

public final class NetworkUtils {
    public static final String TAG = "stat.EventHelper";
    /**
     * Every day index is computed in this fixed zone, whatever zone the device uses.
     */
    public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT+8");
    /**
     * 1,800,000 ms is 30 minutes, the minimum gap used on the non-mobile branch of shouldUpload.
     */
    public static final Long WIFI_INTERVAL_MS = 1800000L;
    /**
     * 28,800,000 ms is 8 hours, used when the network check reports TYPE_MOBILE.
     */
    public static final Long MOBILE_INTERVAL_MS = 28800000L;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 0;

    /**
     * Shifts UTC millis by the GMT+8 offset and then divides by 86,400,000, so days roll over at
     * local midnight. Example: 57,600,000 (16:00 UTC on day 0) plus 28,800,000 is 86,400,000,
     * giving day 1.
     */
    public static long toDayIndex(long timeMs) {
        return (timeMs + (long)TIME_ZONE.getOffset(timeMs)) / 86400000L;
    }

    /**
     * Integer division drops the remainder, so 1,999 ms gives 1.
     */
    public static long toSeconds(long timeMs) {
        return timeMs / 1000L;
    }

    public static String getChannel(Context context) {
        try {
            // Flag 128 is PackageManager.GET_META_DATA, needed for metaData to be filled in. A
            // missing key gives null, and a null metaData or unknown package throws and is caught
            // below, also giving null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            return appInfo.metaData.getString("LC");
        } catch (Throwable e) {
            if(LogConfig.logException) {
                ;
            }

            return null;
        }
    }

    /**
     * Returns the same value as getDeviceId, since both delegate to LcManager.getLc.
     */
    public static String getDeviceToken(Context context) {
        return LcManager.getLc(context);
    }

    public static boolean isUploadedRecently(Context context) {
        long now = System.currentTimeMillis();
        long lastUploadTime = LogConfig.getLastUploadTime(context);
        // True only when the last upload falls within the past 300,000 ms (5 minutes). A stored
        // time later than now fails the first test, so a clock set backwards does not count as a
        // recent upload.
        return now >= lastUploadTime && now - lastUploadTime < 300000L;
    }

    /**
     * Returns false at once when uploads are not allowed; otherwise compares the time since the
     * stored upload time for the current network with that network's interval. Example on mobile:
     * stored 0 and now 30,000,000 gives 30,000,000 > 28,800,000, so true.
     */
    public static boolean shouldUpload(Context context) {
        boolean uploadAllowed = false;
        if(!LogConfig.isUploadAllowed(context)) {
            if(LogConfig.verbose) {
                ;
            }

            return false;
        } else {
            Long lastTime;
            if(LogConfig.isNetworkType(context, TYPE_MOBILE)) {
                lastTime = LogConfig.getStoredTime(context, "mb");
                // The comparison is strict, so exactly 8 hours after the stored time still gives
                // false.
                uploadAllowed = System.currentTimeMillis() - lastTime.longValue() > MOBILE_INTERVAL_MS.longValue();
                if(!uploadAllowed && LogConfig.verbose) {
                    ;
                }

            } else {
                lastTime = LogConfig.getStoredTime(context, "wf");
                uploadAllowed = System.currentTimeMillis() - lastTime.longValue() > WIFI_INTERVAL_MS.longValue();
                if(!uploadAllowed && LogConfig.verbose) {
                    ;
                }

            }

            return uploadAllowed;
        }
    }

    public static void clearTimers(Context context) {
        LogConfig.resetTimers(context);
    }

    /**
     * Picks the key the same way shouldUpload does, so the mobile and non-mobile intervals are
     * tracked apart.
     */
    public static void markUploaded(Context context) {
        if(LogConfig.isNetworkType(context, TYPE_MOBILE)) {
            LogConfig.storeTime(context, "mb");
        } else {
            LogConfig.storeTime(context, "wf");
        }

    }

    /**
     * Reads only the first line of lc.txt from the app assets and trims it. A missing file, an
     * empty file, a blank line or any error gives null.
     */
    public static String readChannelFromAssets(Context context) {
        BufferedReader br = null;

        String channelFromFile;
        try {
            br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("lc.txt")));
            channelFromFile = br.readLine();
            if(channelFromFile != null) {
                channelFromFile = channelFromFile.trim();
            }

            if(channelFromFile == null || channelFromFile.length() == 0) {
                channelFromFile = null;
            }
        } catch (Throwable e) {
            channelFromFile = null;
            if(LogConfig.logException) {
                ;
            }
        } finally {
            // Runs on every path; br is still null here if opening the asset threw.
            LogConfig.closeQuietly(br);
        }

        return channelFromFile;
    }

    public static String getEmpty() {
        return "";
    }

    public static String getDeviceId(Context context) {
        return LcManager.getLc(context);
    }

    /**
     * Appends a newline after every line, the last included, so a file with lines a and b gives a,
     * newline, b, newline. A missing file or a read error gives an empty string.
     */
    public static String readFileText(String filePath) {
        StringBuilder text = null;
        File file = null;
        BufferedReader bufferedReader = null;

        try {
            file = new File(filePath);
            bufferedReader = new BufferedReader(new FileReader(file));
            text = new StringBuilder();

            String line;
            while((line = bufferedReader.readLine()) != null) {
                text.append(line);
                text.append("\n");
            }

            String result = text.toString();
            return result;
        } catch (FileNotFoundException e) {
            if(LogConfig.logException) {
                ;
            }

            return "";
        } catch (IOException e) {
            if(LogConfig.logException) {
                ;
            }

            return "";
        } finally {
            // bufferedReader is null when the FileReader constructor threw, so there is nothing to
            // close.
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    if(LogConfig.logException) {
                        ;
                    }
                }
            }

        }
    }

    /**
     * Writes the text as ISO-8859-1 into a gzip stream, then decodes the compressed bytes as
     * ISO-8859-1, so each byte maps to one char in 0 to 255 and the bytes come back when the
     * string is encoded with that same charset.
     */
    public static String gzipToString(String text) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(baos);
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(gos, "ISO-8859-1"));
        bw.write(text);
        bw.flush();
        // Closing the writer closes the gzip stream, which writes its trailer, and then the byte
        // buffer. ByteArrayOutputStream keeps its contents after close, so the read below still
        // works.
        bw.close();
        gos.finish();
        return baos.toString("ISO-8859-1");
    }

    /**
     * Same pipeline as gzipToString, but the text is encoded as UTF-8 and the compressed bytes are
     * returned as they are.
     */
    public static byte[] gzipToBytes(String text) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(baos);
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(gos, "UTF-8"));
        bw.write(text);
        bw.flush();
        bw.close();
        gos.finish();
        byte[] bytes = baos.toByteArray();
        return bytes;
    }
}
