/*
 * Reads OAID, VAID and AAID from a content provider and UDID from SdkUtils.invokeHelper. Each id
 * getter passes a decoded id type and a suffix to queryProvider. queryProvider maps the type to
 * one of three URIs, queries it, and returns one column of the first row, or null. isSupported
 * compares another invokeHelper result with a decoded constant, and start hands the instance to
 * config synchronously.
 */
package cn.zenbedex.android.collector.core.source;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import cn.zenbedex.android.deviceid.oaid.MessageCollector;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;
import cn.zenbedex.android.common.SdkUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ContextValueSupplier extends MessageCollector {

    static {
        // The decoded values are discarded; this block only runs decodeString when the class
        // loads.
        decodeString("59545942495342164d5814545a1b0047474119004346053f756c7a45414755594f053e75595342455757544f63751338565055", 31);
        decodeString("5b585055", 31);
        decodeString("59777a616a7061356e7b37777938236464623a236065261c564f59666264767a6c261d567a7061667474776c405630026c737660", 60);
        decodeString("59202d363d273662392c60202e6f743333356d743732714b01180e313533212d3b714a012d2736312323203b170167422c242137", 107);
        decodeString("4c1f051118", 79);
        decodeString("55141217", 93);
        decodeString("6d031a18170e", 90);
        decodeString("4c1b0401", 75);
    }

    @Override
    public final String getUdid() {
        // The helper's result is returned as is, including null or empty.
        return SdkUtils.invokeHelper(decodeString("48267a632424227a7a276663282c3a213d3a", 124));
    }

    @Override
    public final String getVaid() {
        String p2 = decodeString("0b0f0e0c0d0a0b0900", 73);
        return queryProvider(decodeString("4c514e4b", 1), p2);
    }

    public final String getSourceName() {
        return decodeString("6c0f0f09", 87);
    }

    @Override
    public final String getOaid() {
        // Branch 0 of queryProvider never appends the second argument, so the empty string passed
        // here has no effect there.
        String p2 = "";
        return queryProvider(decodeString("55696f6a", 32), p2);
    }

    @Override
    public final String getAaid() {
        // getVaid and getAaid pass the same decoded suffix; it is appended to the URI in branches
        // 1 and 2.
        String p2 = decodeString("0b0f0e0c0d0a0b0900", 73);
        return queryProvider(decodeString("5b6b6366", 44), p2);
    }

    @Override
    public final void start(ScheduledThreadPoolExecutor threadPoolScheduler) {
        config.onReport(this);
    }

    @Override
    public final boolean isSupported() {
        try {
            String value = SdkUtils.invokeHelper(decodeString("4a464452494954090e59590e145e5258494e5c5c5f44485e190e5556534c4e554252", 20));
            // Any exception from the helper gives false. A null value also gives false, because
            // the constant is the receiver of equals.
            return decodeString("0b", 96).equals(value);
        } catch (Exception e) {
            return false;
        }
    }

    public ContextValueSupplier(Context context, ServiceConfig config) {
        super(context, config);
    }

    // Decodes an obfuscated hex string.
    private static String decodeString(String value, int key) {
        try {
            int len = value.length() / 2;
            char[] toCharArray = value.toCharArray();
            byte[] b = new byte[len];
            for (int i = 0; i < len; i++) {
                int h = toCharArray[i * 2];
                int u = "0123456789abcdef".indexOf(h) << 4;
                int l = toCharArray[(i * 2) + 1];
                b[i] = (byte) (u | "0123456789abcdef".indexOf(l));
            }
            // The constants differ from those in the other source classes, so a hex string encoded
            // for one class will not decode correctly here.
            byte exKey = (byte) (key ^ 0x47);
            byte preByte = (byte) (b[0] ^ 0x3a);
            b[0] = preByte;
            for (int i = 1; i < len; i++) {
                b[i] = (byte) (preByte ^ b[i] ^ exKey);
                preByte = b[i];
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The second argument is never returned as a fallback; it is only appended to the URI for
     * branches 1 and 2.
     */
    private String queryProvider(String idType, String defaultValue) {
        Cursor cursor = null;
        Uri uri;

        // Maps the id type to a branch index.
        int hashCode = idType.hashCode();
        int index;
        if (hashCode != 2986299) {
            if (hashCode != 3403373) {
                if (hashCode == 3611910 && idType.equals(decodeString("4c544b4e", 4))) {
                    index = 2;
                } else {
                    index = -1;
                }
            } else if (idType.equals(decodeString("55323431", 123))) {
                index = 0;
            } else {
                index = -1;
            }
        } else if (idType.equals(decodeString("5b757d78", 50))) {
            index = 1;
        } else {
            index = -1;
        }

        switch (index) {
            case 0:
                uri = Uri.parse(decodeString("59404d565d475602594c00404e0f145353550d145752112b61786e515553414d5b112a614d4756514343405b7761072c424441", 11));
                break;
            case 1:
                uri = Uri.parse(decodeString("593b362d263c2d7922377b3b35746f28282e766f2c296a501a03152a2e283a36206a511a363c2d2a38383b200c1a7c59373f3a2c", 112) + defaultValue);
                break;
            case 2:
                uri = Uri.parse(decodeString("5959544f445e4f1b4055195957160d4a4a4c140d4e4b0832786177484c4a585442083378545e4f485a5a59426e781e2c425d584e", 18) + defaultValue);
                break;
            default:
                // An unknown type records a message through addMessage and returns null without
                // querying anything.
                addMessage(decodeString("79260b04051f50420d1e1f0e404d094050090d11", 67));
                return null;
        }

        try {
            // A failing query is swallowed, leaving cursor null, which leads to the null return
            // below.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable e) {
        }

        // On a fresh cursor, moveToNext moves to the first row; only that row is read.
        if (cursor != null && cursor.moveToNext()) {
            try {
                String value = cursor.getString(cursor.getColumnIndex(decodeString("4c7862767f", 40)));
                return value;
            } catch (Throwable t) {
                // A missing column (getColumnIndex returns -1) or a read error is reported both
                // through addMessage and through Log. The method then returns null after finally
                // closes the cursor.
                addMessage(decodeString("7f497e63632c29617375302c697a7b737977393d727f646f7564584968627d646d692c377930", 57) + getClass().getSimpleName() + decodeString("301260465b4859405b5c0947", 26) + t);
                Log.e(decodeString("6d130a08071e", 74), decodeString("5f3e", 100), t);
            } finally {
                // Runs on both the return path and the error path, so the cursor is closed exactly
                // once in this branch.
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
