/*
 * Receives callbacks from the captcha dialog and turns them into work on the shared
 * BaseCaptchaVerifier. Results, messages and the page-shown signal are posted to the main thread
 * as ErrorReportTask, MessageTask and CloseTask, while token lookup and loading updates run on the
 * calling thread. Most callbacks also record a tracker event. getInfo and hideLoading read and set
 * the session's verified, completed and passed flags, and onDelay sends a timing value to the
 * verify URL.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.behavior.BehaviorReporter;
import cn.zenbedex.captchalib.config.Config;
import cn.zenbedex.captchalib.net.HttpRequest;
import cn.zenbedex.captchalib.util.CryptoUtils;
import cn.zenbedex.captchalib.util.ThreadUtil;
import cn.zenbedex.captchalib.xooOoOOOX.CaptchaDialog;

import java.util.Map;

class CaptchaCallbackBridge implements CaptchaDialog.CaptchaListener {
    final BaseCaptchaVerifier session;

    CaptchaCallbackBridge(BaseCaptchaVerifier session) {
        this.session = session;
    }

    @Override
    public void onResult(final int code, final String message) {
        ThreadUtil.runOnMain(new ErrorReportTask(this, code, message));
    }

    @Override
    public String getInfo() {
        // Marking the session completed before returning the token stops a later hideLoading from
        // refreshing the dialog, since that refresh needs verified but not completed.
        if (session.session.isVerified()) {
            session.session.setCompleted(true);
            String token = session.session.getToken();
            session.tracker.addEvent(
                    BehaviorReporter.EVENT_TYPE_LONG_PRESS,
                    BaseCaptchaVerifier.decodeBase64Xor("") + token, Boolean.valueOf(true))
                    .report();
            return token;
        }
        session.tracker.addEvent(
                BehaviorReporter.EVENT_TYPE_LONG_PRESS,
                BaseCaptchaVerifier.decodeBase64Xor(""), Boolean.valueOf(false))
                .report();
        // An unverified session yields an empty token rather than null, after recording a
        // false-flagged event.
        return "";
    }

    @Override
    public void onMessage(String message) {
        ThreadUtil.runOnMain(new MessageTask(this, message));
    }

    @Override
    public void hideLoading() {
        session.tracker.addEvent(BehaviorReporter.EVENT_TYPE_INPUT,
                BaseCaptchaVerifier.decodeBase64Xor(""), Boolean.valueOf(true));
        session.session.setPassed(true);
        if (session.session.isVerified() && !session.session.isCompleted()) {
            session.refreshDialog();
        }
    }

    @Override
    public void onDelay(long time) {
        Map<String, String> params = CryptoUtils.buildDeviceParams(session.session);
        params.put(BaseCaptchaVerifier.decodeHexXor("", 64), "" + time);
        HttpRequest.post(Config.getVerifyUrl(), params, null);
    }

    @Override
    public void showWebView() {
        session.tracker.addEvent(BehaviorReporter.EVENT_TYPE_LONG_PRESS,
                BaseCaptchaVerifier.decodeBase64Xor(""), Boolean.valueOf(true));
        ThreadUtil.runOnMain(new CloseTask(this));
    }
}
