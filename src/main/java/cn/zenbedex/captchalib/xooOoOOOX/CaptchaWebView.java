/*
 * WebView for the captcha page that enables JavaScript and turns off caching, zoom, scroll bars
 * and file access, removing named JavaScript interfaces at setup and again on destroy. Every touch
 * is recorded in an event log as the time since the first touch plus the pressure. Presses that
 * follow the previous one too quickly are not passed on. Results and delays reach a single
 * EventListener through notifyEvent and notifyTimestamp, which do nothing until setListener is
 * called. When a corner radius is set, each draw clears the pixels outside a rounded rectangle
 * over the visible area.
 */
package cn.zenbedex.captchalib.xooOoOOOX;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Base64;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import cn.zenbedex.captchalib.sensor.CaptchaWebViewClient;
import cn.zenbedex.captchalib.sensor.ConsoleLogChromeClient;

public class CaptchaWebView extends WebView {
    private EventListener listener;
    /**
     * Raw list of strings, one per touch event in arrival order; getEventLog returns this same
     * list, so callers see later additions.
     */
    private ArrayList eventLog;
    /**
     * Zero means no touch yet; it is set on the first touch and is the base for every logged time.
     */
    private long startTime = 0;
    private long lastClickTime = 0;
    /**
     * Zero disables the rounded clipping in onDraw.
     */
    private int cornerRadius = 0;
    /**
     * Kept from onSizeChanged so onDraw knows the visible area; both stay zero until the first
     * size change.
     */
    private int viewWidth;
    private int viewHeight;

    public CaptchaWebView(Context context) {
        super(context);
        initWebView();
    }

    private void initWebView() {
        setWebViewClient(new CaptchaWebViewClient());
        setWebChromeClient(new ConsoleLogChromeClient());
        eventLog = new ArrayList();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setScrollContainer(false);
        setLongClickable(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        configureSettings(settings);
    }

    private void configureSettings(WebSettings settings) {
        settings.setAllowFileAccess(false);
        // Interface names come at runtime from the two decoders below; each call drops any
        // interface registered under that name on this view.
        removeJavascriptInterface(decodeHexXor("", 0x68));
        removeJavascriptInterface(decodeBase64Xor(""));
        removeJavascriptInterface(decodeBase64Xor(""));
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public List getEventLog() {
        return eventLog;
    }

    /**
     * Forwards a result code and message to the listener; calls made before setListener are
     * dropped, not queued.
     */
    public void notifyEvent(int result, String message) {
        if (null != this.listener) {
            this.listener.onResult(result, message);
        }
    }

    /**
     * Same forwarding for a timestamp, delivered through onDelay.
     */
    public void notifyTimestamp(long timestamp) {
        if (null != this.listener) {
            this.listener.onDelay(timestamp);
        }
    }

    @Override
    public void destroy() {
        try {
            // The removal is wrapped so that a failure in it still lets JavaScript be disabled and
            // the base destroy run.
            removeJavascriptInterface(decodeHexXor("", 0x32));
        } catch (Exception ignore) {
        }
        WebSettings wvSettings = getSettings();
        wvSettings.setJavaScriptEnabled(false);
        super.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The clock starts on the first event of any kind, so the first entry shows an elapsed
        // time near 0.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        float pressure = event.getPressure();
        // Each entry joins the elapsed milliseconds and the pressure with a decoded separator; for
        // example, a touch 250 ms after the first with pressure 0.5 gives 250, then the separator,
        // then 0.5.
        String str = (System.currentTimeMillis() - startTime) + decodeBase64Xor("") + pressure;
        // Logging happens before the double-press check, so swallowed presses still appear in the
        // log.
        eventLog.add(str);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Swallow a press that follows the previous one within 300 ms
            long current = System.currentTimeMillis();
            if (current - lastClickTime < 300L) {
                // The time is updated even when a press is swallowed, so a series of presses each
                // under 300 ms apart keeps being swallowed; presses at 0, 200 and 400 ms pass only
                // the first.
                lastClickTime = current;
                // Returning false without calling the base handler reports the press as not
                // consumed, so the WebView never handles it.
                return false;
            } else {
                lastClickTime = current;
            }
        }
        // Events other than DOWN, and accepted presses, go to normal WebView touch handling.
        return super.onTouchEvent(event);
    }

    public void setCornerRadius(int r) {
        cornerRadius = r;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no radius, the plain WebView drawing is left as is.
        if (cornerRadius == 0) return;
        // Clear everything outside the rounded rectangle of the visible area
        Path path = new Path();
        // The inverse fill makes the path cover everything outside the rounded rectangle, so only
        // the corners and the area beyond it are cleared.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        // The rectangle is offset by the scroll position because the canvas is translated by the
        // scroll; for example, a 300x200 view scrolled to 0,120 gives 0,120 to 300,320.
        RectF rectF = new RectF(getScrollX(), getScrollY(), getScrollX() + viewWidth, getScrollY() + viewHeight);
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, createClearPaint());
    }

    private Paint createClearPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // CLEAR mode makes the filled area transparent instead of painting a colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }


    // Decodes a hex string whose bytes are chained with XOR against the previous byte and the key
    public static String decodeHexXor(String encoded, int key) {
        try {
            // Two hex characters make one byte, so a trailing odd character is ignored.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];

            for (int i = 0; i < length; ++i) {
                // Each character's position in a digit table gives its 4-bit value.
                bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));
            }

            // Each byte after the first is XORed with the previous encoded byte and a key derived
            // from the argument; the first byte is XORed with a fixed mask alone.
            key = 77 ^ key;
            bytes[0] = (byte) (119 ^ bytes[0]);
            byte previous = bytes[0];

            for (int i = 1; i < length; ++i) {
                byte current = bytes[i];
                bytes[i] = (byte) (previous ^ bytes[i] ^ key);
                // previous takes the encoded value saved before the overwrite, so each decoded
                // byte depends only on the input bytes.
                previous = current;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            // Any failure, such as empty input, prints the stack trace and returns null.
            e.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 and XORs the result with a repeating key
    public static String decodeBase64Xor(String in) {
        try {
            byte[] inputBytes = Base64.decode(in, Base64.DEFAULT);
            int lenInput = inputBytes.length;
            String key = "";
            byte[] keyBytes = key.getBytes();
            int lenKey = keyBytes.length;
            for (int i = 0; i < lenInput; i++) {
                // Key bytes repeat: input byte i uses key byte i modulo the key length.
                inputBytes[i] = (byte) (inputBytes[i] ^ keyBytes[i % lenKey]);
            }
            return new String(inputBytes, "");
        } catch (Exception ignore) {
        }
        // Any Base64 or conversion error is swallowed and yields null.
        return null;
    }

    /**
     * Receiver for the two notifications the view forwards: a result code with its message, and a
     * timestamp.
     */
    public interface EventListener {
        public void onResult(int result, String message);
        public void onDelay(long timestamp);
    }
}
