package cn.zenbedex.mobrisk.callback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import cn.zenbedex.mobrisk.TDRiskCallback;

/**
 * Stands behind the fingerprint core's callback interface: its onEvent(String) reaches the
 * TDRiskCallback.
 */
public class CallbackHandler implements InvocationHandler {
    private final TDRiskCallback callback;

    public CallbackHandler(TDRiskCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if ("onEvent".equals(method.getName())) {
            callback.onEvent((String) args[0]);
        }
        return null;
    }
}
