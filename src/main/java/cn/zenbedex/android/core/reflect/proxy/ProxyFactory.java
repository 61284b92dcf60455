package cn.zenbedex.android.core.reflect.proxy;

import android.content.pm.PackageManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes an implementation of a package-query interface named at run time: its
 * getPackageInfo(PackageManager, String) asks the package manager (flags 0) and answers null for a
 * package that is not installed.
 */
public final class ProxyFactory {
    private ProxyFactory() {
    }

    /**
     * Null when the interface cannot be loaded.
     */
    public static Object create(String interfaceName) {
        try {
            Class<?> type = Class.forName(interfaceName);
            return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    try {
                        return ((PackageManager) args[0]).getPackageInfo((String) args[1], 0);
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
        } catch (Throwable t) {
            return null;
        }
    }
}
