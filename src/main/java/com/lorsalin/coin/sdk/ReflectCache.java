package com.lorsalin.coin.sdk;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class ReflectCache {
    public static HashMap<Class<?>, HashMap<String, Field>> fieldCache = new HashMap();
    public static HashMap<Class<?>, HashMap<String, Method>> methodCache = new HashMap();

    /**
     * Looks up the method on the exact class given, not its superclasses, because
     * getDeclaredMethod only sees that class's own members. Returns null on any failure, after
     * printing the stack trace.
     */
    public static Method findAccessibilityInteractionControllerMethod(Class cls) {
        try {
            // The literal is never empty, so this branch never returns.
            if (TextUtils.isEmpty("getAccessibilityInteractionController")) {
                return null;
            }
            StringBuffer stringBuffer = new StringBuffer("getAccessibilityInteractionController");
            // The per-class map is created on first use and kept. Later lookups for the same class
            // reuse it. The statics are plain HashMaps, so concurrent callers are not
            // synchronized.
            HashMap hashMap = methodCache.get(cls);
            if (hashMap == null) {
                hashMap = new HashMap();
                methodCache.put(cls, hashMap);
            }
            Method method = (Method) hashMap.get(stringBuffer.toString());
            // 首次如果没有找到，则到系统中查找该方法
            if (method == null) {
                method = cls.getDeclaredMethod("getAccessibilityInteractionController", (Class[]) null);
            }
            if (method == null) {
                return null;
            }
            // This is needed so private or hidden methods can be invoked. The method is cached
            // only after access has been granted.
            method.setAccessible(true);
            // 系统中查找到之后，把相应的方法缓存起来
            hashMap.put(stringBuffer.toString(), method);
            return method;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the field named str, declared on cls itself, from obj. Pass null for obj only for
     * static fields. Any failure, such as a missing field or a wrong obj type, prints the trace
     * and returns null.
     */
    public static Object getFieldValue(Class<?> cls, String str, Object obj) {
        try {
            HashMap<String, Field> hashMap = fieldCache.get(cls);
            if (hashMap == null) {
                hashMap = new HashMap();
                fieldCache.put(cls, hashMap);
            }
            Field field = hashMap.get(str);
            if (field == null) {
                field = cls.getDeclaredField(str);
            }
            if (field == null) {
                return null;
            }
            field.setAccessible(true);
            // The field is cached after setAccessible, so later reads skip both the lookup and the
            // access change.
            hashMap.put(str, field);
            return field.get(obj);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
