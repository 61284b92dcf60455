/*
 * Calls methods reflectively and turns errors into a printed stack trace plus a null result. The
 * two name-based calls run the first declared method whose name matches, ignoring parameter types.
 * invokeMethod matches exact parameter types and walks up the superclass chain.
 */
package cn.zenbedex.mobrisk.util;

import java.lang.reflect.Method;

public class MethodInvoker {
    public static Object invokeByClassName(String className, Object receiver, String methodName, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            // getDeclaredMethods covers only this class, not inherited methods, and returns them
            // in no set order, so among overloads the one invoked is not fixed.
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method.invoke(receiver, args);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // A null result comes from a void method, from no name match, or from any failure, and
        // callers cannot tell these apart.
        return null;
    }

    public static Object invokeByName(Class clazz, Object receiver, String methodName, Object... args) {
        try {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method.invoke(receiver, args);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static Object invokeMethod(Class clazz, Object receiver, String methodName, Class[] paramTypes, Object[] args) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (Throwable t) {
            // On NoSuchMethodException the lookup repeats on the superclass with the same
            // arguments. Past Object the superclass is null, so the result is null.
            if (t instanceof NoSuchMethodException) {
                Class superClazz = clazz.getSuperclass();
                if (superClazz == null) {
                    return null;
                } else {
                    return invokeMethod(superClazz, receiver, methodName, paramTypes, args);
                }
            }

            // A method that throws arrives wrapped. If the cause is IllegalArgumentException, a
            // new one with the same message is thrown; other failures return null.
            Throwable r = t.getCause();
            if (r instanceof IllegalArgumentException) {
                throw new IllegalArgumentException(r.getMessage());
            }
        }

        return null;
    }
}
