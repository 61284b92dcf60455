/*
 * Holds a fixed catalogue of Android and Java API signatures, each tagged with a numeric id, and
 * maps a signature string to the id of the first catalogue entry it mentions. The catalogue is
 * built once in the static initializer from Class.getName() values and from method names decoded
 * by unscramble, and some entries are added only on certain SDK levels. Instances made with the
 * public constructor do a separate job: add gathers a set of ids per string key, toString
 * serializes that map as JSON, and clear empties it. match is static and reads no instance state.
 */
package cn.zenbedex.android.config.parse;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class ApiEntry {

    /**
     * Value returned by match. Ids do not follow list order (2 and 63 are added after 39), and
     * some ids exist only on certain SDK levels.
     */
    private int id;

    /**
     * Fully qualified class name, tested only as a substring of the signature.
     */
    private String className;

    /**
     * Decoded by unscramble once, when the entry is built during class initialization.
     */
    private String methodName;

    /**
     * Parameter types in declaration order. match joins their getName() forms, so arrays appear as
     * JVM descriptors (byte[] as [B) and nested classes carry a $ before the inner name.
     */
    private Class[] paramTypes;

    /**
     * Maps each key to a Set<Integer> of ids. Only add stores values, and it always stores a
     * non-null set.
     */
    private Map recorded = new HashMap();


    /**
     * Filled once when the class initializes. match scans it in insertion order, so when several
     * entries match, the earlier one wins.
     */
    private static List ENTRIES = new ArrayList();

    static {
        // Class names come from Class.getName(), so nested types such as Settings.System appear in
        // binary form with a $. The signature passed to match must use that same form to hit these
        // entries.
        ENTRIES.add(new ApiEntry(0, Settings.System.class.getName(), unscramble("00081b2d2d0c110d03", 83), new Class[]{ContentResolver.class, String.class}));
        ENTRIES.add(new ApiEntry(1, SharedPreferences.Editor.class.getName(), unscramble("1765614747667b6769", 57), new Class[]{String.class, String.class}));
        ENTRIES.add(new ApiEntry(3, TelephonyManager.class.getName(), unscramble("002a390f0e3f39383933232f3f1305", 113), new Class[0]));
        ENTRIES.add(new ApiEntry(4, TelephonyManager.class.getName(), unscramble("001c0f263b19154a612506111909", 71), new Class[0]));
        ENTRIES.add(new ApiEntry(5, TelephonyManager.class.getName(), unscramble("0011022332000c19153f3e", 74), new Class[0]));
        ENTRIES.add(new ApiEntry(6, TelephonyManager.class.getName(), unscramble("003f2c1f043b373b151135381f0625323a2a", 100), new Class[0]));
        ENTRIES.add(new ApiEntry(7, TelephonyManager.class.getName(), unscramble("003c2f19043a0008292536331c0526313929", 103), new Class[0]));
        ENTRIES.add(new ApiEntry(8, TelephonyManager.class.getName(), unscramble("006d7e55447e6c777276474375747569645f5573", 54), new Class[0]));
        ENTRIES.add(new ApiEntry(9, TelephonyManager.class.getName(), unscramble("0043507b6a5042595c58657e545652545a5c7d6e4d49", 24), new Class[0]));
        ENTRIES.add(new ApiEntry(10, TelephonyManager.class.getName(), unscramble("006576405d634558727074727c7a5b486b6f", 62), new Class[0]));
        ENTRIES.add(new ApiEntry(11, TelephonyManager.class.getName(), unscramble("001102372b141218223e1a06", 74), new Class[0]));
        ENTRIES.add(new ApiEntry(12, TelephonyManager.class.getName(), unscramble("0007143f2e14061d181c3a280c10", 92), new Class[0]));
        ENTRIES.add(new ApiEntry(13, TelephonyManager.class.getName(), unscramble("00342701103f3616153a34232b3037", 111), new Class[0]));
        ENTRIES.add(new ApiEntry(14, TelephonyManager.class.getName(), unscramble("002f3c1d0c3e32272b1b11243f2e3b3e3a1e1e3a2c372b2c", 116), new Class[0]));
        ENTRIES.add(new ApiEntry(15, WifiInfo.class.getName(), unscramble("007d6e46537d5d5a7f6968697f", 38), new Class[0]));
        ENTRIES.add(new ApiEntry(16, WifiInfo.class.getName(), unscramble("0022311d1911052036373620", 121), new Class[0]));
        ENTRIES.add(new ApiEntry(17, WifiInfo.class.getName(), unscramble("002b380e293324", 112), new Class[0]));
        ENTRIES.add(new ApiEntry(18, WifiInfo.class.getName(), unscramble("0044577057465c4b", 31), new Class[0]));
        ENTRIES.add(new ApiEntry(19, WifiManager.class.getName(), unscramble("005142647f52535855444e555274745b5a", 10), new Class[0]));
        ENTRIES.add(new ApiEntry(20, WifiManager.class.getName(), unscramble("004251706c4b5379674849", 25), new Class[0]));
        ENTRIES.add(new ApiEntry(21, WifiManager.class.getName(), unscramble("0050437562505d6e6544544b4a55", 11), new Class[0]));
        ENTRIES.add(new ApiEntry(22, NetworkInterface.class.getName(), unscramble("001e0d26370d1f0401053e3b060d0b081b1e1a0a", 69), new Class[0]));
        ENTRIES.add(new ApiEntry(23, android.net.Proxy.class.getName(), unscramble("006e7d504b706b", 53), new Class[]{Context.class}));
        ENTRIES.add(new ApiEntry(24, android.net.Proxy.class.getName(), unscramble("001e0d3823011a", 69), new Class[]{Context.class}));
        ENTRIES.add(new ApiEntry(25, System.class.getName(), unscramble("00203306003f3d3735242f", 123), new Class[]{String.class}));
        ENTRIES.add(new ApiEntry(26, PackageManager.class.getName(), unscramble("002734180238223028252c320714272d2f23270e0a292d", 124), new Class[]{String.class}));
        ENTRIES.add(new ApiEntry(27, PackageManager.class.getName(), unscramble("003a291c093a30323e3a141f3031", 97), new Class[]{String.class, int.class}));
        ENTRIES.add(new ApiEntry(28, PackageManager.class.getName(), unscramble("003724081228322038353c340104373d3f333723", 108), new Class[]{int.class}));
        ENTRIES.add(new ApiEntry(29, File.class.getName(), unscramble("0071624650626f706a72624642666f", 42), new Class[0]));
        ENTRIES.add(new ApiEntry(30, ActivityManager.class.getName(), unscramble("00657641407c6760606e5452757f7f", 62), new Class[]{int.class}));
        ENTRIES.add(new ApiEntry(31, ComponentName.class.getName(), unscramble("0030231603303a383430191d3e3a", 107), new Class[0]));
        ENTRIES.add(new ApiEntry(32, Modifier.class.getName(), unscramble("0e6641536961636f", 37), new Class[]{int.class}));
        ENTRIES.add(new ApiEntry(33, Debug.class.getName(), unscramble("0e3a1701273732202237110c21202b26373121", 121), new Class[0]));
        ENTRIES.add(new ApiEntry(34, android.os.Process.class.getName(), unscramble("0a7e435367", 51), new Class[0]));
        ENTRIES.add(new ApiEntry(35, TimeZone.class.getName(), unscramble("000b182f3a1f3120091c1f18", 80), new Class[0]));
        ENTRIES.add(new ApiEntry(36, TimeZone.class.getName(), unscramble("003e2d0c2b3b3b0e2b233b3528", 101), new Class[0]));
        ENTRIES.add(new ApiEntry(37, Locale.class.getName(), unscramble("005340697c5e5843455753", 8), new Class[0]));
        ENTRIES.add(new ApiEntry(38, Intent.class.getName(), unscramble("00160529330e051f0e", 77), new Class[]{String.class}));
        // Evaluated once, at class initialization, on the running device. Below SDK 28, ids 39, 2
        // and 63 are inserted at this point, so they are tried before id 40.
        if (Build.VERSION.SDK_INT < 28) {
            ENTRIES.add(new ApiEntry(39, Intent.class.getName(), unscramble("0026351519282237", 125), new Class[]{String.class}));
            // Here the class name is also an unscrambled string rather than a Class reference, so
            // no type has to be named at compile time for this entry.
            ENTRIES.add(new ApiEntry(2, unscramble("0654514d465d56111a47062671515c4a53667946444e4c5d46574d", 2), unscramble("001407", 79), new Class[]{String.class, String.class}));
            ENTRIES.add(new ApiEntry(63, unscramble("06101509021912555e0342623515180e17223d02000a0819021309", 70), unscramble("007665", 45), new Class[]{String.class}));
        }
        ENTRIES.add(new ApiEntry(40, Intent.class.getName(), unscramble("00697a5d466b68626f644056676d78", 50), new Class[]{String.class, boolean.class}));
        ENTRIES.add(new ApiEntry(41, Intent.class.getName(), unscramble("002f3c1b16203c0d10212b3e", 116), new Class[]{String.class, byte.class}));
        ENTRIES.add(new ApiEntry(42, Intent.class.getName(), unscramble("00786b5d417d677c4b47767c69", 35), new Class[]{String.class, short.class}));
        ENTRIES.add(new ApiEntry(43, Intent.class.getName(), unscramble("00302305193b21050f3e3421", 107), new Class[]{String.class, char.class}));
        ENTRIES.add(new ApiEntry(44, Intent.class.getName(), unscramble("0003103c261b303c0d0712", 88), new Class[]{String.class, int.class}));
        ENTRIES.add(new ApiEntry(45, Intent.class.getName(), unscramble("001a09203b19113a25141e0b", 65), new Class[]{String.class, long.class}));
        ENTRIES.add(new ApiEntry(46, Intent.class.getName(), unscramble("003a290a123b362d0905343e2b", 97), new Class[]{String.class, float.class}));
        ENTRIES.add(new ApiEntry(47, Intent.class.getName(), unscramble("00697a5b40717c65624b56676d78", 50), new Class[]{String.class, double.class}));
        ENTRIES.add(new ApiEntry(48, Intent.class.getName(), unscramble("00617244446578646a415e6f6570", 58), new Class[]{String.class}));
        ENTRIES.add(new ApiEntry(49, Display.class.getName(), unscramble("000f1c2e33001d11", 84), new Class[0]));
        ENTRIES.add(new ApiEntry(50, Display.class.getName(), unscramble("0046557869484a4b58", 29), new Class[0]));
        ENTRIES.add(new ApiEntry(51, BluetoothAdapter.class.getName(), unscramble("00756642527761606177", 46), new Class[0]));
        ENTRIES.add(new ApiEntry(52, Settings.Secure.class.getName(), unscramble("0052417777564b5759", 9), new Class[]{ContentResolver.class, String.class}));
        ENTRIES.add(new ApiEntry(53, ActivityManager.class.getName(), unscramble("003320081939332c3a01163938", 104), new Class[]{ActivityManager.MemoryInfo.class}));
        ENTRIES.add(new ApiEntry(54, StatFs.class.getName(), unscramble("00594a6d7558575363614844", 2), new Class[0]));
        ENTRIES.add(new ApiEntry(55, StatFs.class.getName(), unscramble("004655726a47484c7c7e575b6d67454d", 29), new Class[0]));
        ENTRIES.add(new ApiEntry(56, StatFs.class.getName(), unscramble("006c7f58406d62664642747574", 55), new Class[0]));
        ENTRIES.add(new ApiEntry(57, StatFs.class.getName(), unscramble("00190a2d35181713333701000123381a12", 66), new Class[0]));
        ENTRIES.add(new ApiEntry(58, StatFs.class.getName(), unscramble("0044577371514e434b45484f6168454a4e5e", 31), new Class[0]));
        ENTRIES.add(new ApiEntry(59, StatFs.class.getName(), unscramble("00233014163629242c222f28060f222d29391e022028", 120), new Class[0]));
        ENTRIES.add(new ApiEntry(60, android.location.Location.class.getName(), unscramble("0015062f3a020a0a160616", 78), new Class[0]));
        ENTRIES.add(new ApiEntry(61, android.location.Location.class.getName(), unscramble("0077644d56747c7b68746474", 44), new Class[0]));
        ENTRIES.add(new ApiEntry(62, InetAddress.class.getName(), unscramble("0e193c20031c1100010b29260315141503", 90), new Class[0]));
        ENTRIES.add(new ApiEntry(64, LocationManager.class.getName(), unscramble("0004173e2b14013923071e1f24250a04131b0007", 95), new Class[]{String.class}));
        ENTRIES.add(new ApiEntry(65, Camera.class.getName(), unscramble("14313603053034382b3504163a2b262030", 126), new Class[]{SurfaceTexture.class}));
        ENTRIES.add(new ApiEntry(66, Camera.class.getName(), unscramble("144b4c797f4a4e42514f697f505d535e5f5561634041776a4e5d5e4a", 4), new Class[]{Camera.PreviewCallback.class}));
        ENTRIES.add(new ApiEntry(67, Camera.class.getName(), unscramble("06151037321d101e131218392703101307", 73), new Class[]{byte[].class}));
        ENTRIES.add(new ApiEntry(68, Camera.class.getName(), unscramble("143334010732363a2937110728252b26272d", 124), new Class[]{Camera.PreviewCallback.class}));
        ENTRIES.add(new ApiEntry(69, Camera.class.getName(), unscramble("147e795349635e536f734c4a7f7b77647a5c4a6568666b6a60", 49), new Class[]{Camera.PreviewCallback.class}));
        ENTRIES.add(new ApiEntry(70, Camera.class.getName(), unscramble("132837330804372a3c3a2a", 100), new Class[]{Camera.ShutterCallback.class}));
        ENTRIES.add(new ApiEntry(71, Camera.class.getName(), unscramble("140e1c1a0f2d2b1e1a16051b", 80), new Class[0]));
        ENTRIES.add(new ApiEntry(72, Camera.class.getName(), unscramble("140a0d383e0b0f03100e2f31061f001104", 69), new Class[]{SurfaceHolder.class}));
        // Entries 73 to 76 use camera2 types. They are registered only on SDK 21 and above, at the
        // end of the list, so every older entry is tried first.
        if (Build.VERSION.SDK_INT >= 21) {
            ENTRIES.add(new ApiEntry(73, CameraManager.class.getName(), unscramble("087b716f4946686c7377", 61), new Class[]{String.class, CameraDevice.StateCallback.class, Handler.class}));
            ENTRIES.add(new ApiEntry(74, CameraManager.class.getName(), unscramble("08111b05232c0206191d", 87), new Class[]{String.class, Executor.class, CameraDevice.StateCallback.class}));
            ENTRIES.add(new ApiEntry(75, CaptureRequest.Builder.class.getName(), unscramble("064b4e7e7b5d5b4c5f", 23), new Class[]{Surface.class}));
            ENTRIES.add(new ApiEntry(76, CaptureRequest.Builder.class.getName(), unscramble("053d362f22", 115), new Class[0]));
        }
    }

    /**
     * Returns the id of the first entry whose class name, method name and joined parameter list
     * all occur as substrings of sig, or -1 if none does. The checks are plain contains calls:
     * positions are never compared, and a method name that is part of a longer name also matches.
     * A null sig throws NullPointerException at the first contains.
     */
    public static int match(String sig) {
        for (Iterator iterator = ENTRIES.iterator(); iterator.hasNext(); ) {
            ApiEntry entry = (ApiEntry) iterator.next();
            if (sig.contains(entry.className) && sig.contains(entry.methodName)) {
                Class types[] = entry.paramTypes;
                StringBuilder sb = new StringBuilder();
                // For an entry with no parameters the joined string stays empty, and contains of
                // an empty string is always true, so class and method name alone decide the match.
                for (int i = 0; i < types.length; i++) {
                    Class type = types[i];
                    if (sb.length() > 0) {
                        // The separator goes between type names, never before the first, and
                        // unscramble runs again on every append. For {String, int} the result is
                        // java.lang.String, the separator, then int.
                        sb.append(unscramble("4b", 24));
                    }
                    sb.append(type.getName());
                }

                // If the parameter list is absent, the loop moves on, so a later entry with the
                // same class and method but other parameters can still match.
                if (sig.contains(sb.toString())) {
                    return entry.id;
                }
            }
        }

        return -1;
    }

    // Decodes a hex string whose bytes are chained with XOR against the previous byte and the key.
    private static String unscramble(String encoded, int key) {
        try {
            // Two hex digits make one byte. A trailing odd character is ignored.
            int i, length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            // The key enters only through this mask. With key 0x59 the mask is 0, so each byte is
            // XORed with the previous decoded byte alone; key 0x5A gives mask 0x03.
            byte mask = (byte) (key ^ 0x59);
            for (int j = 0; j < length; j++) {
                i = j * 2;
                // Digits are looked up in lowercase only. Any other character gives indexOf -1,
                // which is not rejected: it sets the high nibble, or every bit when it stands in
                // the low position.
                bytes[j] = (byte) (("0123456789abcdef".indexOf(chars[i]) << 4) | "0123456789abcdef".indexOf(chars[i + 1]));
            }
            // The first byte is unmasked with the fixed constant 0x67 instead of the key, and it
            // starts the chain.
            bytes[0] = (byte) (0x67 ^ bytes[0]);
            byte previous = bytes[0];
            for (i = 1; i < length; i++) {
                // Each step XORs with the already decoded previous byte, so a change in one input
                // byte carries into every byte after it.
                previous = (byte) (bytes[i] ^ previous ^ mask);
                bytes[i] = previous;
            }
            // The bytes are read as UTF-8. This String constructor replaces malformed sequences
            // instead of throwing.
            return new String(bytes, "UTF-8");
        } catch (Exception exception) {
            // Any exception ends up here, for example the ArrayIndexOutOfBoundsException from
            // bytes[0] when encoded has fewer than two characters. The stack trace is printed and
            // the caller gets an empty string.
            exception.printStackTrace();
            return "";
        }
    }


    /**
     * Leaves id, className, methodName and paramTypes unset, so such an instance is only useful
     * through add, clear and toString.
     */
    public ApiEntry() {

    }

    private ApiEntry(int id, String className, String methodName, Class[] paramTypes) {
        this.id = id;
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    @Override
    public final String toString() {
        // Builds a fresh JSONObject from the recorded map on every call, with one member per key
        // holding that key's id set.
        return (new JSONObject(recorded)).toString();
    }

    public final void clear() {
        // Removes every key from this instance only. The static catalogue is not affected.
        recorded.clear();
    }

    /**
     * Adds id to the set for key and creates the set on first use. Because it is a set, repeats
     * collapse: add("a",3), add("a",3), add("a",5) leaves a mapped to {3, 5}.
     */
    public final void add(String key, int id) {
        if (recorded.containsKey(key)) {
            Set<Integer> s = (Set) recorded.get(key);
            // Only false when the key maps to null, which add itself never stores. Such a key is
            // left unchanged.
            if (s != null) {
                s.add(id);
            }
        } else {
            Set<Integer> newSet = new HashSet();
            newSet.add(id);
            recorded.put(key, newSet);
        }


    }
}
