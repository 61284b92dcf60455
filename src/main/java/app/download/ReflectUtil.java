/*
 * Reflection helpers that copy field values between objects, look up methods and fields, and load
 * classes by name. The find methods try the public lookup first, then walk the declared members up
 * the superclass chain and make the match accessible. The Quietly variants return null where the
 * others would throw.
 */
package app.download;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Walks from klass up through every superclass, copying each declared field from src to dest,
     * private, static and final ones included. Fields that cannot be read or set are skipped
     * silently, so true only means both objects were non-null.
     */
    public static boolean copyFields(Class<?> klass, Object src, Object dest) {
        if (src == null || dest == null) {
            return false;
        }
        while (klass != null) {
            Field[] fields = klass.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    field.set(dest, field.get(src));
                } catch (Exception ignored) {
                }
            }
            klass = klass.getSuperclass();
        }
        return true;
    }


    /**
     * Returns null instead of throwing, and makes the method accessible even when the public
     * lookup found it.
     */
    public static Method findMethodQuietly(Class<?> klass, String methodName, Class<?>... parameterTypes) {
        try {
            Method m = findMethod(klass, methodName, parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
        }
        return null;
    }

    /**
     * A public field found by getField is returned without setAccessible; only the declared-field
     * path sets it.
     */
    public static Field findFieldQuietly(Class<?> klass, String fieldName) {
        try {
            Field field = findField(klass, fieldName);
            return field;
        } catch (NoSuchFieldException e) {
        }
        return null;
    }

    /**
     * getMethod finds public methods, inherited ones included. Its exceptions are swallowed,
     * including the one from a null klass, and the declared walk then finds non-public methods. A
     * null klass skips the loop and ends in NoSuchMethodException.
     */
    public static Method findMethod(Class<?> klass, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        try {
            Method m = klass.getMethod(methodName, parameterTypes);
            if (m != null) {
                return m;
            }
        } catch (Exception e) {
        }

        while (klass != null) {
            try {
                Method method = klass.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                klass = klass.getSuperclass();
            }
        }

        throw new NoSuchMethodException();
    }

    /**
     * Uses the same two-step search as findMethod, for fields; a null klass also ends in
     * NoSuchFieldException.
     */
    public static Field findField(Class<?> klass, String fieldName) throws NoSuchFieldException {
        try {
            Field field = klass.getField(fieldName);
            if (field != null) {
                return field;
            }
        } catch (Exception e) {
        }

        while (klass != null) {
            try {
                Field field = klass.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                klass = klass.getSuperclass();
            }
        }

        throw new NoSuchFieldException();
    }

    /**
     * Only ClassNotFoundException becomes null; any other loading error propagates.
     */
    public static Class<?> loadClassOrNull(ClassLoader classLoader, String clsName) {
        try {
            return classLoader.loadClass(clsName);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
