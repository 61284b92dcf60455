package cn.zenbedex.mobrisk.callback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;

/**
 * Stands behind the captcha library's listener interface and forwards its onReady, onSuccess and
 * onFailed calls to the TDRiskCaptchaCallback.
 */
public class ProxyHandler implements InvocationHandler {
    private final TDRiskCaptchaCallback callback;

    public ProxyHandler(TDRiskCaptchaCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (callback == null) {
            return null;
        }
        String name = method.getName();
        if ("onReady".equals(name)) {
            callback.onReady();
        } else if ("onSuccess".equals(name)) {
            callback.onSuccess((String) args[0]);
        } else if ("onFailed".equals(name)) {
            callback.onFailed((Integer) args[0], (String) args[1]);
        }
        return null;
    }
}
