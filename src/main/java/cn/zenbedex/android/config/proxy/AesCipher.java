package cn.zenbedex.android.config.proxy;

import java.lang.reflect.Method;

public abstract class AesCipher implements Releasable {
    private Method[] cachedMethods;
    private Class target;

    /**
     * The name alone picks the method. With overloads, the first one in getDeclaredMethods order
     * wins, and that order is not specified by the platform.
     */
    public final Object invoke(String method, Object... args) {
        try {
            // The constructor always fills the cache, so this reload only runs if it is cleared
            // later.
            if(cachedMethods == null) {
                cachedMethods = target.getDeclaredMethods();
            }
            Method[] methods = cachedMethods;
            var length = methods.length;

            for(var i = 0; i < length; ++i) {
                Method m = methods[i];
                if (m.getName().equals(method)) {
                    m.setAccessible(true);
                    // Passes the Class object as the receiver. Static methods ignore the receiver.
                    // An instance method fails here, and the Throwable catch turns that into null.
                    return m.invoke(target, args);
                }
            }
            return null;
        } catch (Throwable ignored) {}
        return null;
    }

    public AesCipher(Class localClass) {
        // A null class is rejected at once, so target is never null in the other methods.
        if (localClass == null) {
            throw new NullPointerException(decode("4322337b6d29317578393c3c3b3f1811332c3e6d7d3c313e3f256a7c397b7025273e",
                    12));
        } else {
            this.target = localClass;
            this.cachedMethods = localClass.getDeclaredMethods();
        }
    }

    // Decodes a hex string whose bytes are chained with XOR against the seed.
    private static String decode(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x32);
            bytes[0] ^= 0x37;
            byte previous = bytes[0];
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) (previous ^ bytes[index] ^ key);
                previous = bytes[index];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike invoke, this needs an exact signature match and does no caching, so each call repeats
     * the lookup.
     */
    protected final Object invokeWithTypes(String k, Class[] cls, Object... objects) {
        try {
            Method method = this.target.getDeclaredMethod(k, cls);
            method.setAccessible(true);
            return method.invoke(this.target, objects);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public final void release() {
        // Calls the target's named method with no arguments. A failure is silent.
        this.invoke(decode("59045a5b", 105));
    }
}
