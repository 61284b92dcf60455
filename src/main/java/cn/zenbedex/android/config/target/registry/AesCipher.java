package cn.zenbedex.android.config.target.registry;

import android.text.TextUtils;

import cn.zenbedex.android.shell.inter.InvokeHandler;
import cn.zenbedex.android.config.module.Reporter;
import cn.zenbedex.android.config.module.WifiInfoReader;
import cn.zenbedex.android.config.proxy.NetworkInfoReader;
import cn.zenbedex.android.config.proxy.SensorInfoReader;
import cn.zenbedex.android.config.proxy.SystemInfoReader;
import cn.zenbedex.android.config.proxy.TelephonyInfoReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AesCipher
{ 
    private static final Map classMap;
    
    static {
        decrypt("3c152d040029333b2b01052035393f29", 55);
        classMap = new HashMap();
        initClassMap();
    }
    
    // Registers a target for every listed class that can be loaded at runtime.
    private static void initClassMap() {
        // LinkedHashMap keeps insertion order, so the targets are tried and registered in the
        // order listed below.
        final Map map = new LinkedHashMap(9);
        map.put(decrypt("0c470a10514b43495b510a0545405c574c4700145b4842404c48434f504d4d17862a6bb94a4a4a4a4a4af82a79abf82a6b0b2a6b0b2a79192a79192a6bb9f82a79ab4af82a6b0b2a79a44556", 95), SystemInfoReader.class);
        map.put(decrypt("0c206d77362c242e3c366d6222273b302b2067713a292839352a2c2666e14d0cde2d2d2d2d2d2d9f4d1ecc9f4d0c6c4d0c6c4d1e7e4d1e7e4d0cde9f4d1ecc2d9f4d0c6c4d1ec3202f", 56), TelephonyInfoReader.class);
        map.put(decrypt("0c5d100a4b515953414b101f5f5a464d565d1a1c47425b45073c67425b45", 69), Reporter.class);
        map.put(decrypt("0c460b11504a42485a500b0444415d564d4601094847495e564d4a0b872b6ab84b4b4b4b4b4bf92b78aaf92b6a0a2b6a0a2b78182b78182b6ab8f92b78aa4bf92b6a0a2b78a55340", 94), NetworkInfoReader.class);
        map.put(decrypt("0c773a20617b73796b613a3575706c677c7730236475757a7d72733bb61a5b897a7a7a7a7a7ac81a499bc81a5b3b1a5b3b1a49291a49291a5b89c81a499b7ac81a5b3b1a4994726b", 111), WifiInfoReader.class);
        map.put(decrypt("0c1459430218101a0802595616130f041f1453440f1204050445d57938ea191919191919ab792af8ab793858793858792a4a792a4a7938eaab792af819ab793858792af71504", 12), SensorInfoReader.class);
        for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Class<?> forName;
            try {
                // Class.forName throws when the class is not present; the empty catch then skips
                // this entry, so classMap only ever holds targets whose class loaded and whose
                // handler succeeded.
                forName = Class.forName((String) entry.getKey());
                InvokeHandler invokeHandler;
                String s;
                if (SystemInfoReader.class.equals(entry.getValue())) {
                    invokeHandler = () -> new SystemInfoReader(forName);
                    s = decrypt("0c7439236278707a6862393676736f647f743327687b71737f7b707c637e7e24b519588a797979797979cb194a98cb195838195838194a2a194a2a19588acb194a9879cb195838194a977665", 108);
                }
                else {
                    if (TelephonyInfoReader.class.equals(entry.getValue())) {
                        invokeHandler = () -> new TelephonyInfoReader(forName);
                        s = decrypt("0c2e637938222a203238636c2c29353e252e697f342726373b24222868ef4302d0232323232323914310c2914302624302624310704310704302d0914310c223914302624310cd2e21", 54);
                    }
                    else if (Reporter.class.equals(entry.getValue())) {
                        invokeHandler = () -> new Reporter(forName);
                        s = decrypt("0c5419034258505a4842191656534f445f5413154e4b524c0e356e4b524c", 76);
                    }
                    else if (NetworkInfoReader.class.equals(entry.getValue())) {
                        invokeHandler = new ClassHandler(forName);
                        s = decrypt("0c5a170d4c565e54464c1718585d414a515a1d15545b55424a5156179b3776a4575757575757e53764b6e53776163776163764043764043776a4e53764b657e53776163764b94f5c", 66);
                    }
                    else if (WifiInfoReader.class.equals(entry.getValue())) {
                        invokeHandler = () -> new WifiInfoReader(forName);
                        s = decrypt("0c7c312b6a707872606a313e7e7b676c777c3b286f7e7e7176797830bd115082717171717171c3114290c3115030115030114222114222115082c311429071c311503011429f7960", 100);
                    }
                    else {
                        // A value matching none of the known target types is skipped without
                        // registering anything.
                        if (!SensorInfoReader.class.equals(entry.getValue())) {
                            continue;
                        }
                        invokeHandler = () -> new SensorInfoReader(forName);
                        s = decrypt("0c521f05445e565c4e441f105055494259521502495442434203933f7eac5f5f5f5f5f5fed3f6cbeed3f7e1e3f7e1e3f6c0c3f6c0c3f7eaced3f6cbe5fed3f7e1e3f6cb15342", 74);
                    }
                }
                // The decoded string becomes the lookup key that findClass later receives.
                resolve(s, invokeHandler);
            }
            catch (Exception ex) {}
        }
    }
    
    
    /**
     * Returns null for a null or empty name, and for any name that was never registered.
     */
    public static cn.zenbedex.android.config.proxy.AesCipher findClass(final String s) {
        if (TextUtils.isEmpty((CharSequence)s)) {
            return null;
        }
        return (cn.zenbedex.android.config.proxy.AesCipher) classMap.get(s);
    }
    
    // Returns the cached target for the key, creating and caching it through the handler if absent.
    private static cn.zenbedex.android.config.proxy.AesCipher resolve(final String s, final InvokeHandler invokeHandler) {
        // Only non-null handler results are cached, so a failed creation leaves no entry behind.
        final Map map = classMap;
        cn.zenbedex.android.config.proxy.AesCipher target = (cn.zenbedex.android.config.proxy.AesCipher) map.get(s);
        if (target == null) {
            target = (cn.zenbedex.android.config.proxy.AesCipher) invokeHandler.invoke();
            if (target != null) {
                map.put(s, target);
            }
        }
        return target;
    }
    
    // Decodes a hex string whose bytes are chained with an XOR key derived from n.
    private static String decrypt(final String s, final int n) {
        try {
            final int n2 = s.length() / 2;
            final char[] charArray = s.toCharArray();
            final byte[] bytes = new byte[n2];
            for (int i = 0; i < n2; ++i) {
                final int n3 = i << 1;
                // Each pair of hex digits forms one byte; only lowercase digits are recognised by
                // indexOf.
                bytes[i] = (byte)(("0123456789abcdef".indexOf(charArray[n3]) << 4 | "0123456789abcdef".indexOf(charArray[n3 + 1])) & 0xFF);
            }
            // The key is the low byte of n XOR 0x15; for example n = 55 (0x37) gives 0x22.
            byte b = (byte)((byte)n ^ 0x15);
            final int n4 = 0;
            // The first byte is only XORed with the fixed 0x6F and does not use the key.
            bytes[n4] ^= 0x6F;
            byte b2 = bytes[n4];
            for (int j = 1; j < n2; ++j) {
                // Each output byte is the previous output byte XOR the input byte XOR the key, so
                // every byte depends on all the bytes before it and the order must stay
                // sequential.
                b2 = (byte)(b2 ^ (bytes[j] ^ b));
                bytes[j] = b2;
            }
            return new String(bytes, "UTF-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
    
    /**
     * Returns null rather than an empty list when nothing is registered; callers must check for
     * null.
     */
    public static List listClasses() {
        java.util.ArrayList<Object> list = null;
        for (final Map.Entry entry : (Set<Map.Entry>) classMap.entrySet()) {
            final cn.zenbedex.android.config.proxy.AesCipher value = (cn.zenbedex.android.config.proxy.AesCipher) entry.getValue();
            if (list == null) {
                list = new ArrayList<Object>();
            }
            list.add(value);
        }
        return (List)list;
    }
}
