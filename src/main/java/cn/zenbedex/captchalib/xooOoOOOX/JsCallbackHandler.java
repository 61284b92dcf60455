/*
 * Receives calls from page script through TDJsBridge and forwards them to the dialog's current
 * listener, doing nothing when no listener is set. getInfo returns the listener's string, or an
 * empty string when there is no listener.
 */
package cn.zenbedex.captchalib.xooOoOOOX;

import cn.zenbedex.captchalib.bridge.TDJsBridge;
import cn.zenbedex.captchalib.internal.CaptchaCodes;

import org.json.JSONException;
import org.json.JSONObject;

class JsCallbackHandler implements TDJsBridge.BridgeCallback {
    final CaptchaDialog dialog;

    JsCallbackHandler(CaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String getInfo(String params) {
        return dialog.listener != null ? dialog.listener.getInfo() : "";
    }

    @Override
    public void onMessage(String message) {
        if (dialog.listener != null) {
            dialog.listener.onMessage(message);
        }
    }

    @Override
    public void onResult(String resultStr) {
        // 2113 is reported when the result is not valid JSON or its code field is not an integer.
        int errorCode = 2113;
        try {
            JSONObject json = new JSONObject(resultStr);
            int code = Integer.parseInt(json.optString(CaptchaDialog.decodeBase64Xor(""), CaptchaDialog.decodeBase64Xor("")));
            // Page codes are offset by 2000, e.g. code 5 becomes 2005; page code 202 (2202) is
            // swallowed and never reaches the listener.
            errorCode = code + 2000;

            if (errorCode == 2202) {
                return;
            }
        } catch (JSONException | NumberFormatException e) {
            // keep the default error code
        }

        if (dialog.listener != null) {
            dialog.listener.onResult(errorCode, CaptchaCodes.getText(errorCode));
        }
    }

    @Override
    public void showWebView() {
        if (dialog.listener != null) {
            dialog.listener.showWebView();
        }
    }
}
