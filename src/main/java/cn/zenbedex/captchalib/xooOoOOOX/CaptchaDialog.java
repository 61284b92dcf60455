/*
 * Shows a web page inside a centered dialog and relays events between that page and a
 * CaptchaListener. The constructor builds the CaptchaWebView, starts loading the URL and attaches
 * a TDJsBridge whose JsCallbackHandler forwards page calls to the listener. onCreate then places
 * the hidden WebView in a RelativeLayout and sizes it to fit the screen. showLoading puts a
 * spinner over the dialog until hideLoading or dismiss removes it, and showWebView reveals the
 * page with a grow animation. After release, the bridge and WebView are destroyed and the listener
 * dropped, so later callbacks and posted scale tasks find null fields and do nothing.
 */
package cn.zenbedex.captchalib.xooOoOOOX;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.zenbedex.captchalib.bridge.TDJsBridge;
import cn.zenbedex.captchalib.config.Config;
import cn.zenbedex.captchalib.util.LogUtil;

public class CaptchaDialog extends Dialog implements CaptchaWebView.EventListener {

    /**
     * Default dialog size in dp, converted to pixels with the display density in buildLayoutParams
     * and adjustWebViewSize.
     */
    private static final int DEFAULT_WIDTH = 350;
    private static final int DEFAULT_HEIGHT = 380;
    /**
     * Minimum gap in dp between the WebView and each screen edge; the WebView is shrunk when it
     * cannot keep this gap.
     */
    private static final float MARGIN_DP = 20;

    private int widthDp;
    private int heightDp;
    /**
     * Package-private so InitialScaleTask and JsCallbackHandler can reach them; both become null
     * after release.
     */
    CaptchaWebView webView;
    CaptchaListener listener;
    private LoadingView loadingView;
    private TDJsBridge jsBridge;

    public CaptchaDialog(Context context, String url) {
        this(context, url, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public CaptchaDialog(Context context, String url, int width, int height) {
        // The theme is resolved by name from the host package's resources, and getIdentifier
        // returns 0 when no such resource exists.
        super(context, context.getResources().getIdentifier(
                decodeHexString("", 23),
                decodeBase64Xor(""),
                context.getPackageName()));
        this.widthDp = width;
        this.heightDp = height;

        // Create WebView with appropriate context
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and 22 the WebView gets a context created from an empty Configuration
            // instead of the caller's context.
            webView = new CaptchaWebView(context.createConfigurationContext(new Configuration()));
        } else {
            webView = new CaptchaWebView(context);
        }

        // LoadingView uses the same Config value as its corner radius, so both panels get matching
        // corners.
        webView.setCornerRadius(Config.getRetryCount());
        jsBridge = new TDJsBridge(webView, new JsCallbackHandler(this));

        webView.setListener(this);
        webView.loadUrl(url);
        // The bridge is exposed to page script under a decoded name, and the page reaches
        // JsCallbackHandler through it.
        webView.addJavascriptInterface(jsBridge, decodeBase64Xor(""));

        // A hardware layer is prebuilt only when the view is already in a window; before KitKat, a
        // non-null window token is the attachment check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (webView.isAttachedToWindow()) {
                webView.buildLayer();
            }
        } else if (webView.getWindowToken() != null) {
            webView.buildLayer();
        }
    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window's enter and exit animation style is looked up by name in the host resources.
        getWindow().getAttributes().windowAnimations = getContext().getResources().getIdentifier(
                decodeHexString("", 86),
                decodeHexString("", 79),
                getContext().getPackageName());
        // The WebView stays hidden until showWebView makes it visible.
        webView.setVisibility(View.INVISIBLE);

        RelativeLayout contentView = new RelativeLayout(getContext());
        contentView.setGravity(Gravity.CENTER);
        // The content is sized from widthDp and heightDp, and the WebView is then fitted to the
        // screen separately.
        setContentView(contentView, buildLayoutParams());
        contentView.addView(webView);

        adjustWebViewSize();

        setOnCancelListener(new CancelListener(this));
    }

    /**
     * Overlays a centered LoadingView on the content and starts its spin, and the dialog is made
     * non-cancelable from here on.
     */
    public void showLoading() {
        loadingView = new LoadingView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addContentView(loadingView, params);
        loadingView.startSpinning();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Once loadingView is null, further calls do nothing; LoadingView.release detaches the spinner
     * from the dialog.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.release();
            loadingView = null;
        }
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first, and then the spinner is detached, so no loading view is
        // left in the content.
        super.dismiss();
        hideLoading();
    }

    public void showWebView() {
        // When no spinner is shown, the zero sizes make the WebView grow from a point.
        float loadingWidth = 0, loadingHeight = 0;
        if (loadingView != null) {
            loadingWidth = loadingView.getWidth();
            loadingHeight = loadingView.getHeight();
        }

        // Grows the WebView about its center from 80% of the spinner's size to full size in 300
        // ms; e.g. a 200 px spinner and a 640 px WebView give a start X scale of 200/640*0.8 =
        // 0.25.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                loadingWidth / webView.getWidth() * 0.8f, 1.0F,
                loadingHeight / webView.getHeight() * 0.8f, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(300);
        // Keeps the full-size final frame after the animation ends.
        scaleAnimation.setFillAfter(true);
        webView.startAnimation(scaleAnimation);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels and centers the result; at density 3 the default 350x380 dp becomes
     * 1050x1140 px.
     */
    public FrameLayout.LayoutParams buildLayoutParams() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float scale = metrics.density;
        float width = widthDp * scale;
        float height = heightDp * scale;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Fits the WebView inside the screen margins and schedules its initial zoom; returns early
     * once release has cleared webView.
     */
    private void adjustWebViewSize() {
        if (webView == null) {
            return;
        }

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float scale = metrics.density;
        float width = widthDp * scale;
        float height = heightDp * scale;
        float margin = MARGIN_DP * scale;
        boolean isLandscape = metrics.widthPixels > metrics.heightPixels;

        // Shrink to fit the screen while keeping the aspect ratio
        if ((metrics.widthPixels - width < margin * 2) || (metrics.heightPixels - height < margin * 2)) {
            // Landscape fits the height and portrait fits the width, keeping the widthDp:heightDp
            // ratio; e.g. density 2 on a 720x1280 portrait screen gives 700x760 px and a 40 px
            // margin, and since 720-700 < 80 the width becomes 640 and the height 640/350*380 ≈
            // 694.
            if (isLandscape) {
                height = metrics.heightPixels - 2 * margin;
                width = height / heightDp * widthDp;
            } else {
                width = metrics.widthPixels - 2 * margin;
                height = width / widthDp * heightDp;
            }
        }

        // The zoom is in percent and gets 1 added before truncation; in the example above,
        // 640/700*100*2 + 1 = 183.86, which becomes 183.
        int initialScale = (int) (width / (widthDp * scale) * 100.0F * scale + 1.0F);

        // New layout params are created only when the WebView has none; otherwise the existing
        // ones are resized in place.
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams((int) width, (int) height);
        } else {
            layoutParams.height = (int) height;
            layoutParams.width = (int) width;
        }
        webView.setLayoutParams(layoutParams);
        // Posted so the zoom is applied after the new layout params are set; InitialScaleTask
        // skips it if the WebView has been released in the meantime.
        webView.post(new InitialScaleTask(this, initialScale));
    }

    /**
     * Only an actual size change triggers a re-fit.
     */
    public void setSize(int width, int height) {
        if (width != widthDp || height != heightDp) {
            this.widthDp = width;
            this.heightDp = height;
            adjustWebViewSize();
        }
    }

    /**
     * Sends the message into the page as script, using evaluateJavascript on API 19 and up and
     * loadUrl below that; ignored after release.
     */
    public void onMessage(String message) {
        LogUtil.info(decodeHexString("", 90));
        if (webView != null) {
            String jsCode = "" + message + "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(jsCode, null);
            } else {
                webView.loadUrl(jsCode);
            }
        }
    }

    @Override
    public void onResult(int errorCode, String errorMessage) {
        if (listener != null) {
            listener.onResult(errorCode, errorMessage);
        }
    }

    /**
     * Reports the delay first, then asks the listener to hide its loading state.
     */
    @Override
    public void onDelay(long delay) {
        notifyDelay(delay);
        if (listener != null) {
            listener.hideLoading();
        }
    }

    private void notifyDelay(long delay) {
        if (listener != null) {
            listener.onDelay(delay);
        }
    }

    /**
     * The bridge and the WebView are destroyed and all three references cleared, so later WebView
     * and listener calls here are skipped.
     */
    public void release() {
        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
        }
        if (webView != null) {
            webView.destroy();
            webView.clearAnimation();
            webView = null;
        }
        listener = null;
    }

    /**
     * Maps each pair of characters to a byte by their positions in an alphabet string, XORs the
     * first byte with a constant, then XORs each later byte with a key-derived mask and the byte
     * before it. Any exception returns null; this includes input shorter than two characters, for
     * which data[0] does not exist.
     */
    public static String decodeHexString(String str, int key) {
        try {
            byte[] data = new byte[(str.length() / 2)];
            char[] charArray = str.toCharArray();
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (("".indexOf(charArray[i * 2]) << 4) | "".indexOf(charArray[(i * 2) + 1]));
            }
            byte mask = (byte) (key ^ 72);
            data[0] = (byte) (data[0] ^ 9);
            byte prev = data[0];
            for (int j = 1; j < data.length; j++) {
                // prev holds the encoded input byte, not the decoded one, so each mask chains from
                // the byte before it in the input.
                prev = (byte) (data[j] ^ (prev ^ mask));
                byte current = data[j];
                data[j] = prev;
                prev = current;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input and XORs each byte with a key that repeats by index modulo its
     * length; any exception returns null.
     */
    public static String decodeBase64Xor(String str) {
        try {
            byte[] data = Base64.decode(str, 0);
            byte[] keyBytes = "".getBytes();
            int length = data.length;
            int keyLength = keyBytes.length;
            int i = 0;
            while (i < length) {
                data[i] = (byte) (data[i] ^ keyBytes[i % keyLength]);
                i++;
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The dialog and JsCallbackHandler call these methods only while a listener is set.
     */
    public interface CaptchaListener {
        void onResult(int errorCode, String errorMessage);

        void onDelay(long delay);

        String getInfo();

        void onMessage(String message);

        void showWebView();

        void hideLoading();
    }
}
