/*
 * Writes values into fields by reflection, either one field found by name or every field of a
 * named class tagged with FieldIndex and a given number. setFieldValue reads the field before and
 * after the write and logs both values at info level, while setAnnotatedFieldValues writes without
 * logging. Both make the field accessible before touching it, and they print, rather than rethrow,
 * the checked reflection exceptions they catch.
 */
package cn.zenbedex.captchalib.util;

import android.util.Base64;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public class ReflectUtil {

    /**
     * getDeclaredField searches only fields declared in clz itself, not its superclasses; the
     * class object is passed as receiver, which reflection ignores for static fields, so this
     * works on static fields.
     */
    public static void setFieldValue(Class clz, String name, Object value) {
        try {
            Field field = clz.getDeclaredField(name);
            field.setAccessible(true);
            Object originValue = field.get(clz);
            Log.i(decodeString("", 78), name + decodeBase64Xor("") + String.valueOf(originValue));
            field.set(clz, value);
            Object newValue = field.get(clz);
            Log.i(decodeString("", 57), name + decodeString("", 1) + String.valueOf(newValue));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * RUNTIME retention lets isAnnotationPresent and getAnnotation see the tag during the scan
     * below.
     */
    @Retention(value = RetentionPolicy.RUNTIME)
    @Target(value = {ElementType.FIELD, ElementType.METHOD})
    public @interface FieldIndex {
        int index();
    }

    /**
     * Sets every field of the named class whose {@link FieldIndex} matches the given index.
     */
    public static void setAnnotatedFieldValues(String clazzName, int index, String value) {
        try {
            Class clazz = Class.forName(clazzName);
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(FieldIndex.class)) {
                    FieldIndex fieldIndex = field.getAnnotation(FieldIndex.class);
                    // Every field with the matching index is set, so duplicate indexes all get the
                    // value; only fields are scanned, although the annotation may also sit on
                    // methods.
                    if (fieldIndex.index() == index) {
                        field.setAccessible(true);
                        try {
                            // The class name string is passed as receiver, which reflection
                            // ignores for static fields.
                            field.set(clazzName, value);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String decodeString(String encoded, int seed) {
        try {
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int idx = i * 2;
                int hi = "".indexOf(chars[idx]) << 4;
                int lo = "".indexOf(chars[idx + 1]);
                data[i] = (byte) (hi | lo);
            }
            // Same scheme as Base64Codec.decodeString, with key mask 0x4F and first-byte constant
            // 77.
            byte xorKey = (byte) (seed ^ 0x4F);
            data[0] ^= (byte) 77;
            byte last = data[0];
            for (int i = 1; i < len; i++) {
                byte current = data[i];
                data[i] = (byte) (last ^ data[i] ^ xorKey);
                last = current;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decodeBase64Xor(String input) {
        try {
            byte[] data = Base64.decode(input, 0);
            byte[] key = "".getBytes();
            for (int i = 0, ds = data.length, ks = key.length; i < ds; i++) {
                data[i] ^= key[i % ks];
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
