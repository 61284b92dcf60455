/*
 * Shows an ad landing page in a full-screen WebView and reports user actions on it. onCreate finds
 * the views and calls loadAd. loadAd reads the URL, token and scene from the launching Intent,
 * then looks up the pending request and the event reporter for this ad, and finishes with an error
 * callback if there is no reporter. Taps report "ta_click", later navigations to new URLs report
 * clicks, and a main-frame failure before any navigation closes the page. onDestroy reports
 * "ta_close", drops the pending entry and destroys the WebView.
 */
package com.milavia.ad.sdk.channel.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavia.ad.sdk.channel.ta.R;
import com.milavia.module.ta.EventCallback;
import com.milavia.module.ta.ComponentRegistry;
import com.milavia.module.ta.PendingRequests;
import com.milavia.module.ta.PidInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TAWebActivity extends Activity implements View.OnClickListener {
    public WebView webView;
    public TextView titleView;

    public ProgressBar progressBar;

    public EventCallback adReporter; // 广告事件上报

    /* 主框架加载失败时是否关闭页面 */
    public boolean canFinishOnError = true;

    /**
     * URLs already handled by shouldOverrideUrlLoading, so each distinct URL is counted once; the
     * initial webUrl is never added.
     */
    public final List<String> loadedUrls = new ArrayList<>();

    public boolean destroyed = false;

    public String adKey; // 广告唯一标识
    public String scene; // 广告场景
    public long token; // 广告请求唯一标识

    /**
     * True until the first new URL is opened; that first navigation only clears it, and only
     * navigations after it report clicks.
     */
    public boolean loadIdle = true;

    public final void loadAd() {
        Intent intent = getIntent();
        String webUrl = intent.getStringExtra("webUrl");
        token = intent.getLongExtra("token", 0);

        Map<Long, PendingRequests.PendingRequest> pending = PendingRequests.pending;
        PendingRequests.PendingRequest pendingRequest;
        // 获取 token 对应的待处理请求
        synchronized (pending) {
            // May be null when nothing is pending for this token, and every later use checks for
            // that.
            pendingRequest = pending.get(token);
        }
        PidInfo scene1 = (PidInfo) getIntent().getSerializableExtra("scene");
        if(scene1 != null) {
            this.scene = scene1.pid;
        }

        // Example: scene pid "p1" and token 42 give "p142"; with no scene extra, scene stays null
        // and the key becomes "null42".
        this.adKey = this.scene + this.token;

        // 从 ComponentRegistry 中获取 adKey 对应的上报服务
        synchronized (ComponentRegistry.INSTANCE) {
            adReporter = null;
            // The check and the read share one lock, so they see one consistent state of the
            // registry.
            if (ComponentRegistry.INSTANCE.services.containsKey(adKey)) {
                adReporter = ComponentRegistry.INSTANCE.services.get(adKey);
            }
        }

        // Without a reporter the WebView is never set up: the pending request, if any, gets an
        // error callback and the page closes, and onDestroy then sends no "ta_close".
        if (adReporter == null) {
            if (pendingRequest != null)
                pendingRequest.callback.onAdError(pendingRequest.request, "shF");
            finish();
            return;
        }

        // 禁用文件访问
        webView.getSettings().setAllowFileAccess(false);
        // 禁用 Content 访问
        WebSettings ws = webView.getSettings();
        ws.setAllowContentAccess(false);
        // 启用JS
        ws.setJavaScriptEnabled(true);
        // 禁用从文件域访问文件
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setUseWideViewPort(true);
        ws.setDomStorageEnabled(true);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // A tap counts as an ad click when the finger lifts within 10 px of where it went down on
        // both axes. For example, down at (100,200) and up at (105,207) counts, but up at
        // (115,200) does not. Returning false passes the event on, so the WebView still scrolls
        // and follows links.
        webView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    float absDiff1 = upX - downX;
                    float absDiff2 = upY - downY;
                    if (Math.abs(absDiff1) < 10 && Math.abs(absDiff2) < 10) {
                        if (adReporter != null)
                            adReporter.onEvent("ta_click");
                    }
                    break;
            }
            return false;
        });
        webView.setSaveEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Late callbacks after onDestroy leave the views alone.
                if (destroyed)
                    return;
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Sub-resource failures are ignored; only a failed main document changes the title
                // and may close the page.
                if (request.isForMainFrame()) {
                    titleView.setText("加载失败");
                    // One-shot: cleared here so finish runs once, and also cleared by any
                    // navigation, so failures after the user has started browsing keep the page
                    // open.
                    if (canFinishOnError) {
                        canFinishOnError = false;
                        markFlag(false);
                        finish();
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    titleView.setText("加载失败");
                    if (canFinishOnError) {
                        canFinishOnError = false;
                        markFlag(false);
                        finish();
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: webUrl A loads, then B and C are opened. B is recorded and only clears
                // loadIdle, C is recorded and reported through reportClick, and a second visit to
                // C reports nothing.
                canFinishOnError = false;
                if (!url.equals(webUrl) && !loadedUrls.contains(url)) {
                    loadedUrls.add(url);
                    if (!loadIdle && pendingRequest != null) {
                        pendingRequest.callback.reportClick(pendingRequest.request, url);
                    }
                    loadIdle = false;
                }

                // 非 http 链接尝试以 intent 方式打开
                if (!url.startsWith("http")) {
                    try {
                        Uri.parse(url);
                        // Clearing the component and selector and adding BROWSABLE means the
                        // intent resolves only to activities that accept browsable intents, never
                        // to a component the URL names. NEW_TASK is needed to start it from here.
                        final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    } catch (Exception ignored) {

                    }
                }
                // Reached for http(s) URLs and when the intent could not be parsed or started; the
                // default lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and reset to zero; any lower value shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Replaces the loading placeholder set before loadUrl with the page's own title.
                titleView.setText(title);
                super.onReceivedTitle(view, title);
            }
        });
        titleView.setText("加载中...");
        webView.loadUrl(webUrl);
    }

    /**
     * Touch points of the last ACTION_DOWN and ACTION_UP, read only by the tap test in the touch
     * listener.
     */
    public float downX, downY, upX, upY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.funad_ta_activity_webad);

        webView = findViewById(R.id.funad_ta_webview);
        titleView = findViewById(R.id.funad_ta_webview_title);
        ImageView back = findViewById(R.id.funad_ta_webview_back);
        ImageView close = findViewById(R.id.funad_ta_webview_close);
        progressBar = findViewById(R.id.funad_ta_webview_progress);

        back.setOnClickListener(this);
        close.setOnClickListener(this);

        // Runs last because loadAd uses every view found above.
        loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;

        if(adReporter != null) {
            adReporter.onEvent("ta_close");
        }

        // 移除 token 对应的待处理请求
        Map<Long, PendingRequests.PendingRequest> pending = PendingRequests.pending;
        synchronized (pending) {
            // Removed even when loadAd ended early, so the entry never outlives this page.
            pending.remove(token);
        }
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearView();
            webView.destroy();
            webView = null;
        }
    }

    private boolean markFlag(boolean flag) {
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history while it is visible and has somewhere to go;
        // otherwise leaves the page.
        if (webView != null && webView.canGoBack() && webView.getVisibility() == View.VISIBLE)
            webView.goBack();
        else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar back button follows the same history logic as the system back key, while
        // close always finishes.
        if (id == R.id.funad_ta_webview_back) {
            onBackPressed();
        } else if (id == R.id.funad_ta_webview_close) {
            finish();
        }
    }
}
