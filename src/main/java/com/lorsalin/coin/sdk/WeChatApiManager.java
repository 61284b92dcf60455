package com.lorsalin.coin.sdk;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorsalin.coin.sdk.listeners.OnGlobalErrorMessageListener;
import com.lorsalin.coin.sdk.net.Message;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The SDK's WeChat OpenSDK handle, which reads the responses WeChat delivers to the entry
 * activity, and the display of the SDK's own messages.
 */
public class WeChatApiManager {

    private static WeChatApiManager instance;

    public final IWXAPI api;

    private WeChatApiManager() {
        api = WXAPIFactory.createWXAPI(LuckyCoinSdk.getInstance().getAppContext(), null);
    }

    public static synchronized WeChatApiManager getInstance() {
        if (instance == null) {
            instance = new WeChatApiManager();
        }
        return instance;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return api.handleIntent(intent, handler);
    }

    /**
     * On the main thread: to the host's global error listener when it set one, else as a toast
     * of the message's client text (or its server text).
     */
    public static void showMessage(final Message message) {
        final LuckyCoinSdk sdk = LuckyCoinSdk.getInstance();
        sdk.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                OnGlobalErrorMessageListener listener = sdk.getConfig().globalErrorMessageListener;
                if (listener != null) {
                    listener.onGlobalErrorMessage(message);
                } else {
                    String text = TextUtils.isEmpty(message.clientMessage) ? message.messageInfo : message.clientMessage;
                    Toast.makeText(sdk.getAppContext(), String.valueOf(text), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
