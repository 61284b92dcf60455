/*
 * Wraps the WeChat open SDK for login and webpage sharing through one eagerly created instance.
 * The constructor reads the app id from AppConfig, then creates and registers the API. Because of
 * that, AppUtils.getContext must already work when this class is first loaded.
 */
package com.galvotor.proguard;

import android.graphics.Bitmap;

import com.quavavo.IWxLoginCallBack;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatApi {

    public static WeChatApi instance = new WeChatApi();
    /**
     * Kept for whoever receives the login result; login sets it even when no request is sent.
     */
    public IWxLoginCallBack loginCallback;
    public IWXAPI api;

    public WeChatApi() {
        String appId = AppConfig.getInstance(AppUtils.getContext()).getWxKey();
        api = WXAPIFactory.createWXAPI(AppUtils.getContext(), appId, true);
        api.registerApp(appId);
    }

    public void login(IWxLoginCallBack loginCallBack) {
        this.loginCallback = loginCallBack;
        // When WeChat is not installed, the method returns quietly: the callback is stored, but no
        // request goes out.
        if (api == null || !api.isWXAppInstalled()) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // "snsapi_userinfo" asks for user profile access in the WeChat auth request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        req.transaction = "wechat_login";
        api.sendReq(req);
    }

    public void shareWebpage(String pageUrl, String pageTitle, String pageDesc, Bitmap bitmap, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = pageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = pageTitle;
        msg.description = pageDesc;
        // The bitmap must not be null; it is scaled to a 150x150 thumbnail and encoded as PNG.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        msg.thumbData = output.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "wechat_share";
        req.message = msg;
        // The caller's scene value picks where WeChat shares the page.
        req.scene = scene;
        api.sendReq(req);
    }

}
