/*
 * Drives one captcha round. init copies a CaptchaConfig into a CaptchaParams session and the
 * static Config. verify or verifyWithToken then posts a request whose reply arrives in onSuccess
 * or onError through HttpRequest.Callback. Between the start and the reply, a CaptchaDialog may be
 * shown and a delayed FailTask armed, and dismissAndCancelTimeout or closeDialog tear both down.
 * The succeeded flag lets the FMCaptchaCallBack receive at most one onSuccess or onFailed per
 * round, while a BehaviorReporter collects events and reports them on each outcome.
 */
package cn.zenbedex.captchalib;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import cn.zenbedex.captchalib.behavior.BehaviorReporter;
import cn.zenbedex.captchalib.config.Config;
import cn.zenbedex.captchalib.internal.CaptchaCodes;
import cn.zenbedex.captchalib.internal.CaptchaParams;
import cn.zenbedex.captchalib.internal.CaptchaStrings;
import cn.zenbedex.captchalib.net.HttpRequest;
import cn.zenbedex.captchalib.util.CryptoUtils;
import cn.zenbedex.captchalib.util.LogUtil;
import cn.zenbedex.captchalib.util.ThreadUtil;
import cn.zenbedex.captchalib.xooOoOOOX.CaptchaDialog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCaptchaVerifier implements HttpRequest.Callback {
    private static final String defaultMode = decodeBase64Xor("");

    private static final String sdkTag = decodeHexXor("", 33);
    private static final String sdkVersion = decodeBase64Xor("");
    /**
     * Starts within this many milliseconds of the last accepted start are dropped silently; e.g.
     * with lastVerifyTime 5000, a call at 5900 gives 900 <= 1000 and returns.
     */
    private static final int MIN_VERIFY_INTERVAL = 1000;
    /**
     * Only this reply code can lead to success or onReady; any other parsed code is shifted by
     * 2000 before being reported as a failure.
     */
    private static final int SUCCESS_CODE = 200;
    protected BehaviorReporter tracker;
    CaptchaDialog dialog;
    protected CaptchaParams session;
    protected FMCaptchaCallBack callback;
    protected Activity activity;
    // 是否已向回调发出结果
    protected volatile boolean succeeded = false;
    /**
     * Cleared at each start and set only once onPageLoaded has shown the web view.
     */
    protected boolean pageLoaded = false;
    private boolean retryEnabled;
    protected boolean hideDialog;
    private boolean cancelOnTouchOutside = false;
    /**
     * Cleared when the reflective lookup in mode throws.
     */
    private volatile boolean readable = true;
    // 失败信息是否附加 lastMessage
    boolean useSuffix = false;
    /**
     * When true, mode skips the reflective lookup entirely, so no extra info is set on the
     * session.
     */
    private boolean reflectionDone = false;
    /**
     * Overwritten from every parsed reply, also handed to the tracker as its session id, and
     * appended to failure messages when useSuffix is set.
     */
    String lastMessage = null;
    /**
     * Updated only after a start passes checkPreconditions, so an offline attempt does not block
     * an immediate retry.
     */
    private long lastVerifyTime;

    /**
     * The same Runnable instance is posted by startTimeout and removed by dismissAndCancelTimeout;
     * a fresh instance could not be cancelled.
     */
    private Runnable timeoutTask = new FailTask(this);

    /**
     * The session and activity must be assigned before applyConfig, which writes to the session
     * and reads the activity's window manager; an empty token or imageUrl makes applyConfig throw
     * IllegalArgumentException.
     */
    protected void init(final Activity activity, CaptchaConfig configuration, FMCaptchaCallBack callback) {
        session = new CaptchaParams();
        this.activity = activity;
        this.callback = callback;
        if (configuration.logEnabled) {
            LogUtil.enableAll();
        }
        hideDialog = configuration.hideDialog;
        LogUtil.info(decodeBase64Xor("") + sdkVersion);
        applyConfig(configuration);
    }

    private void applyConfig(CaptchaConfig configuration) {
        if (TextUtils.isEmpty(configuration.token)) {
            throw new IllegalArgumentException(decodeBase64Xor(""));
        }
        session.setToken(configuration.token);
        if (TextUtils.isEmpty(configuration.imageUrl)) {
            throw new IllegalArgumentException(decodeBase64Xor(""));
        }
        session.setImageUrl(configuration.imageUrl);
        // Only values from 3000 to 5000 inclusive reach Config; e.g. 2000 or 8000 leave the
        // existing Config timeout unchanged.
        if (configuration.timeout >= 3000 && configuration.timeout <= 5000) {
            Config.setTimeout(configuration.timeout);
        }
        session.setCacheEnabled(configuration.cacheEnabled);
        session.setInteractive(configuration.interactive);
        session.setVersion(configuration.version);
        Config.setInteractiveMode(configuration.interactive);
        cancelOnTouchOutside = configuration.cancelOnTouchOutside;
        retryEnabled = configuration.retryEnabled;
        useSuffix = configuration.useSuffix;
        reflectionDone = configuration.reflectionDone;
        session.setAnswer(configuration.answer);
        session.setFallbackUrl(configuration.fallbackUrl);
        session.setDifficulty(configuration.difficulty);
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The value stored through setTimeout is the screen density rounded to an int, e.g. 2.75
        // gives 3.
        session.setTimeout(Math.round(metrics.density));
        // Must come before mode, whose non-default branch reads Config.getHost back.
        Config.setHost(configuration.fallbackUrl);
        mode(configuration);
    }

    private void mode(CaptchaConfig configuration) {
        // A null mode throws NullPointerException here; sequence 0 is used for the default mode
        // and 1 for any other.
        if (configuration.mode.equals(defaultMode)) {
            session.setSequence(0);
            Config.init(CaptchaStrings.TEXT_HINT + CaptchaStrings.TEXT_WARNING, CaptchaStrings.TEXT_BODY);
        } else {
            session.setSequence(1);
            Config.init(Config.getBaseUrl(), Config.getHost());
        }
        if (!reflectionDone) {
            // Loads a class by name, finds a static method taking a Context, invokes it with the
            // activity and stores the String it returns; any Throwable, including a missing class,
            // clears readable and leaves the extra info unset.
            try {
                String fn = decodeBase64Xor("");
                String mn = decodeBase64Xor("");
                Method method = Class.forName(fn).getDeclaredMethod(mn, Context.class);
                String deviceId = (String) method.invoke(null, activity);
                LogUtil.info(decodeBase64Xor("") + deviceId);
                session.setExtraInfo(deviceId);
            } catch (Throwable e) {
                readable = false;
            }
        }
        // split treats the separator as a regular expression, and index 0 keeps the request URL up
        // to its first match, or the whole URL when there is none.
        session.setBaseUrl(Config.getRequestUrl().split(CaptchaStrings.TEXT_ERROR)[0]);

        // Derived only from the image URL, so the same imageUrl always yields the same session id.
        session.setSessionId(CryptoUtils.digestHex(session.getImageUrl().getBytes()));

        LogUtil.info(decodeBase64Xor(""));

    }

    @Deprecated
    public void verifyWithToken(final String token) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastVerifyTime <= MIN_VERIFY_INTERVAL) {
            return;
        }
        succeeded = false;
        pageLoaded = false;
        session.reset();
        tracker = BehaviorReporter.create(session.getSessionId(), session.getToken(), session.getImageUrl());
        if (!checkPreconditions()) {
            return;
        }
        tracker.addEvent(BehaviorReporter.EVENT_TYPE_START, decodeHexXor("", 99), true);
        Map<String, String> params = new HashMap<String, String>(4);
        params.put(decodeBase64Xor(""), session.getImageUrl());
        params.put(decodeBase64Xor(""), session.getToken());
        params.put(decodeHexXor("", 38), token);
        params.put(decodeBase64Xor(""), session.getChallenge());
        tracker.addEvent(BehaviorReporter.STATUS_STARTED, decodeHexXor("", 70), true);
        // The post is issued before the dialog is built; its reply comes back to onSuccess or
        // onError on this object.
        HttpRequest.post(Config.getStatusUrl(), params, this);
        showDialog();
        lastVerifyTime = SystemClock.elapsedRealtime();
    }

    private boolean checkPreconditions() {
        // The main-thread check compares thread names, and the IllegalThreadStateException is not
        // caught here, so it reaches the caller.
        if (!Thread.currentThread().getName().equals(Looper.getMainLooper().getThread().getName())) {
            throw new IllegalThreadStateException(decodeHexXor("", 108));
        }
        if (!CryptoUtils.isNetworkConnected(activity)) {
            // Offline starts report 9001 and return false, so no request is sent and no dialog is
            // built.
            notifyFailure(9001, CaptchaCodes.getText(9001));
            return false;
        }
        // With retryEnabled no timeout is armed; otherwise FailTask runs after 6000 ms unless
        // cancelled.
        if (!retryEnabled) {
            // 启动超时计时
            startTimeout();
        }
        return true;
    }

    private void showDialog() {
        // With both retryEnabled and hideDialog, no dialog exists for this round, and every later
        // dialog access is skipped by its null checks.
        if (retryEnabled && hideDialog) {
            return;
        }
        tracker.addEvent(BehaviorReporter.EVENT_TYPE_KEY, decodeBase64Xor(""), true);
        // With hideDialog alone, the dialog is built and wired but kept hidden; onSuccess may show
        // it later.
        dialog = new CaptchaDialog(activity, Config.getRequestUrl());
        dialog.setListener(new CaptchaCallbackBridge(this));
        // 当hide属性为false时，展示dialog
        if (!hideDialog) {
            dialog.show();
            dialog.showLoading();
            tracker.addEvent(BehaviorReporter.EVENT_TYPE_SCROLL, "", true);
        }
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void startTimeout() {
        // The delay is fixed at 6000 ms and does not use the timeout applied to Config.
        ThreadUtil.runOnMainDelayed(timeoutTask, 6000L);
    }

    final void dismissAndCancelTimeout() {
        // 关闭dialog
        if (dialog != null && activity != null && dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
        // 取消超时任务
        ThreadUtil.removeFromMain(timeoutTask);
    }

    protected void closeDialog(int errorCode) {
        // Dismisses first, then releases and nulls the dialog, so repeated calls do nothing
        // further.
        dismissAndCancelTimeout();
        // 释放dialog
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
    }

    final void refreshDialog() {
        if (dialog != null) {
            // Pushes the base URL derived in mode to the dialog; onSuccess calls this only when
            // the session is passed and not completed.
            dialog.onMessage(session.getBaseUrl());
        }
    }

    final void onPageLoaded() {
        // Sizing runs even if the activity has gone, but the web view and pageLoaded only change
        // while it is alive.
        updateDialogSize();
        if (dialog != null && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            dialog.showWebView();
            pageLoaded = true;
            if (!hideDialog)
                ThreadUtil.runOnMainDelayed(new PageLoadedTask(this), 100);
        }
    }

    private void updateDialogSize() {
        if (dialog == null) {
            return;
        }
        // Attempts and score come from onSuccess, e.g. 350 by 320 or 350 by 380.
        LogUtil.info(decodeHexXor("", 95) + session.getAttempts() + decodeHexXor("", 4) + session.getScore());
        dialog.setSize(session.getAttempts(), session.getScore());
    }

    /**
     * Unlike verifyWithToken, the session reset happens inside requestVerification, after
     * preconditions pass.
     */
    public void verify() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastVerifyTime <= MIN_VERIFY_INTERVAL) {
            return;
        }
        succeeded = false;
        pageLoaded = false;
        tracker = BehaviorReporter.create(session.getSessionId(), session.getToken(), session.getImageUrl());
        if (!checkPreconditions()) {
            return;
        }
        tracker.addEvent(BehaviorReporter.EVENT_TYPE_START, decodeHexXor("", 48), true);

        requestVerification();
        lastVerifyTime = SystemClock.elapsedRealtime();
    }

    protected void requestVerification() {
        // Resets the session before its fields are turned into request parameters, then posts to
        // the upload URL and builds the dialog.
        session.reset();
        Map<String, String> params = CryptoUtils.buildRequestParams(session);
        tracker.addEvent(BehaviorReporter.STATUS_STARTED, decodeHexXor("", 49), true);
        HttpRequest.post(Config.getUploadUrl(), params, this);
        showDialog();
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.info(decodeHexXor("", 36));
        LogUtil.info(response);
        if (TextUtils.isEmpty(response)) {
            tracker.addEvent(BehaviorReporter.EVENT_TYPE_TOUCH, decodeHexXor("", 107), true)
                    .addEvent(BehaviorReporter.STATUS_FINISHED, "", false).report();
            closeDialog(9003);
            notifyFailure(9003, CaptchaCodes.getText(9003));
            return;
        }
        JSONObject jsonObject;
        String code;
        String message;
        try {
            jsonObject = new JSONObject(response);
            code = jsonObject.optString(decodeBase64Xor(""), decodeHexXor("", 87));
            message = jsonObject.optString(decodeBase64Xor(""), "");
            lastMessage = jsonObject.optString(decodeHexXor("", 44), "");
            tracker.setSessionId(lastMessage);
            int codeNum = Integer.parseInt(code);
            if (SUCCESS_CODE == codeNum) {
                // A missing flag defaults to true, so the direct-success branch is skipped.
                if (!jsonObject.optBoolean(decodeHexXor("", 3), true)) {
                    String callbackCode = jsonObject.optString(decodeHexXor("", 91));
                    if (!TextUtils.isEmpty(callbackCode)) {
                        tracker.addEvent(BehaviorReporter.EVENT_TYPE_TOUCH, "", true)
                                .addEvent(BehaviorReporter.STATUS_FINISHED, "", true)
                                .report();
                        // The timeout is cancelled before the dialog is released, and succeeded is
                        // set before onSuccess so a later notifyFailure is ignored.
                        dismissAndCancelTimeout();
                        dismissDialog();
                        if (callback != null && !succeeded) {
                            succeeded = true;
                            callback.onSuccess(callbackCode);
                        }
                        return;
                    }
                }
                // With retryEnabled, a 200 reply without a direct result fails with 4000 instead
                // of showing a challenge.
                if (retryEnabled) {
                    closeDialog(1001);
                    tracker.addEvent(BehaviorReporter.EVENT_TYPE_TOUCH, "", true);
                    tracker.report();
                    notifyFailure(4000, CaptchaCodes.getText(4000));
                    return;
                }
                // Shows a dialog that showDialog built hidden because of hideDialog.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                JSONObject options = jsonObject.optJSONObject(decodeHexXor("", 4));
                if (options != null) {
                    // Score is 320, or 380 when the option flag equals 1; attempts are fixed at
                    // 350, and updateDialogSize later uses both as the dialog size.
                    int score = 320;
                    if (options.optInt(decodeBase64Xor("")) == 1) {
                        score = 380;
                    }
                    tracker.addEvent(BehaviorReporter.EVENT_TYPE_TOUCH, decodeBase64Xor(""), true);
                    session.setAttempts(350);
                    session.setScore(score);
                    session.setVerified(true);
                    session.setExtras(options);
                    if (session.isPassed() && !session.isCompleted()) {
                        refreshDialog();
                    }
                    // onReady leaves succeeded unset, so a success or failure can still be
                    // delivered afterwards.
                    if (callback != null && !succeeded) {
                        callback.onReady();
                    }
                    return;
                }
                closeDialog(9003);
                tracker.addEvent(BehaviorReporter.EVENT_TYPE_TOUCH, "", false).report();
                notifyFailure(9003,
                        CaptchaCodes.getText(9003));
            } else {
                // E.g. code 401 becomes 2401; the dialog is closed before the failure is reported.
                codeNum += 2000;
                closeDialog(9003);
                tracker.addEvent(BehaviorReporter.EVENT_TYPE_TOUCH, String.valueOf(codeNum), false).report();
                notifyFailure(codeNum, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            closeDialog(9003);
            tracker.addEvent(BehaviorReporter.EVENT_TYPE_TOUCH, decodeBase64Xor(""), false).report();
            notifyFailure(9003,
                    CaptchaCodes.getText(9003));
        }


    }

    abstract protected void createView();

    /**
     * Appends lastMessage when useSuffix is set, and marks the round finished after the callback
     * returns, so later failures in the same round are dropped.
     */
    final void notifyFailure(int callbackCode, String message) {
        if (callback != null && !succeeded) {
            if (useSuffix && lastMessage != null) {
                message += lastMessage;
            }
            callback.onFailed(callbackCode, message);
            succeeded = true;
        }
    }

    protected void dismissDialog() {
        // Releases without dismissing or cancelling the timeout; onSuccess calls
        // dismissAndCancelTimeout just before this.
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
    }

    @Override
    public void onError(int status, String message) {
        int errorCode = 9003;
        // Status 503 maps to 2600; every other transport error maps to 9003.
        if (status == 503) {
            errorCode = 2600;
        }
        closeDialog(errorCode);
        tracker.addEvent(BehaviorReporter.EVENT_TYPE_TOUCH, String.valueOf(status), false)
                .addEvent(BehaviorReporter.STATUS_FINISHED, "", false)
                .report();
        notifyFailure(errorCode, CaptchaCodes.getText(errorCode));
    }

    public static String decodeHexXor(String ciphertext, int key) {
        try {
            // Each pair of characters becomes one byte via the position of each character in the
            // digit alphabet, so an odd trailing character is ignored.
            int length = ciphertext.length() / 2;
            final char[] hexChars = ciphertext.toCharArray();
            final byte[] cipherBytes = new byte[length];
            for (int index = 0; index < length; ++index)
                cipherBytes[index] = (byte) ("".indexOf(hexChars[2 * index]) << 4 | "".indexOf(hexChars[2 * index + 1]));
            // The key is flipped with 127 first, e.g. key 33 gives 94.
            byte cipherKey = (byte) (key ^ 127);
            cipherBytes[0] = (byte) (77 ^ cipherBytes[0]);
            // 每个字节与前一个字节的原始值及密钥异或
            byte previous = cipherBytes[0];
            // Byte 1 is combined with the already decoded byte 0, and each later byte with the raw
            // input byte before it, saved in temp before overwriting.
            for (int index = 1; index < length; ++index) {
                byte temp = cipherBytes[index];
                cipherBytes[index] = (byte) (previous ^ cipherBytes[index] ^ cipherKey);
                previous = temp;
            }
            return new String(cipherBytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decodeBase64Xor(String value) {
        try {
            // Base64 decoding comes first, then each byte is XORed with the key bytes cycled by
            // index; any exception yields null without logging.
            byte[] encryptedBytes = Base64.decode(value, Base64.DEFAULT);
            int encryptedLength = encryptedBytes.length;
            byte[] rawKey = "".getBytes();
            int rawLength = rawKey.length;
            for (int index = 0; index < encryptedLength; ++index)
                encryptedBytes[index] = (byte) (encryptedBytes[index] ^ rawKey[index % rawLength]);
            return new String(encryptedBytes, "");
        } catch (Exception e) {
            return null;
        }
    }
}
