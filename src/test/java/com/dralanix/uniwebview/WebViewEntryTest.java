package com.dralanix.uniwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import core.ContainerRegistry;
import core.WebViewContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewEntryTest {

    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ContainerRegistry.Companion.getInstance().getContainers().clear();
    }

    private WebViewContainer container(String name) {
        return ContainerRegistry.Companion.getInstance().getContainers().get(name);
    }

    @Test
    public void createsANamedContainerOverTheUnityActivity() {
        WebViewEntry.create("page", 10, 20, 300, 400);

        WebViewContainer container = container("page");
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(container.getFrameLayout(), content.getChildAt(content.getChildCount() - 1));
        assertSame(container.getNavigationBar(), container.getContentLayout().getChildAt(0));
        assertSame(container.getWebView(), container.getContentLayout().getChildAt(1));
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) container.getContentLayout().getLayoutParams();
        assertEquals(300, frame.width);
        assertEquals(20, frame.topMargin);

        WebViewEntry.create("page", 0, 0, 100, 100);
        assertEquals(1, ContainerRegistry.Companion.getInstance().getContainers().size());
        assertFalse(container == container("page"));
    }

    @Test
    public void configuresTheWebViewAndItsBar() {
        WebViewEntry.create("page", 0, 0, 300, 400);
        WebViewContainer container = container("page");

        WebViewEntry.setTextZoom("page", 150);
        WebViewEntry.setUserAgent("page", "agent/1");
        WebViewEntry.setUseWideViewPort("page", true);
        WebViewEntry.setDefaultFontSize("page", 19);
        WebViewEntry.setOverScrollEnabled("page", false);
        WebViewEntry.setSupportMultipleWindows("page", true);
        WebViewEntry.setBackgroundColor("page", 0.5f, 0f, 1f, 1f);
        WebViewEntry.setTextColor("page", 1f, 0f, 0f, 1f);
        WebViewEntry.setBarBackgroundColor("page", 0f, 1f, 0f, 1f);
        WebViewEntry.setDownloadEventForContextMenu("page", true);
        WebViewEntry.setCalloutEnabled("page", false);
        WebViewEntry.pause("page");

        assertEquals(150, container.getWebView().getSettings().getTextZoom());
        assertEquals("agent/1", container.getWebView().getSettings().getUserAgentString());
        assertTrue(container.getWebView().getSettings().getUseWideViewPort());
        assertEquals(19, container.getWebView().getSettings().getDefaultFontSize());
        assertEquals(View.OVER_SCROLL_NEVER, container.getWebView().getOverScrollMode());
        assertTrue(container.getWebView().getSettings().supportMultipleWindows());
        assertTrue(container.getWebView().get_webChromeClient().getMultipleWindowsEnabled());
        assertEquals(Color.argb(255, 127, 0, 255), shadowOf(container.getWebView()).getBackgroundColor());
        assertEquals(Color.RED, container.getNavigationBar().getTitleText().getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) container.getNavigationBar().getBackground()).getColor());
        assertTrue(container.getWebView().getSendDownloadEventForContextMenu());
        assertFalse(container.getWebView().isLongClickable());
        assertTrue(shadowOf(container.getWebView()).wasOnPauseCalled());

        // An unknown name changes nothing and answers nothing.
        WebViewEntry.setTextZoom("absent", 50);
        assertNull(WebViewEntry.call("absent", false, 0, 1f, "t"));
    }

    @Test
    public void runsANavigationCall() {
        WebViewEntry.create("page", 0, 0, 300, 400);
        WebViewContainer container = container("page");
        shadowOf(container.getWebView()).pushEntryToHistory("https://a.example/1");
        shadowOf(container.getWebView()).pushEntryToHistory("https://a.example/2");

        assertEquals(true, WebViewEntry.call("page", false, -1, 0.5f, "Back"));
        assertEquals("https://a.example/1", container.getWebView().getUrl());
        assertEquals("Back", container.getNavigationBar().getTitleText().getText().toString());
        assertEquals(0.5f, container.getContentLayout().getAlpha(), 0f);
        assertEquals(false, WebViewEntry.call("page", false, -1, 1f, "Start"));

        WebViewEntry.configure("page", false, 1, 1f, "Forward");
        assertEquals("https://a.example/2", container.getWebView().getUrl());
        // farther back than the history goes: no move, and the call says so
        assertEquals(false, WebViewEntry.call("page", false, -5, 1f, "Far"));
        assertEquals("https://a.example/2", container.getWebView().getUrl());
    }

    @Test
    public void reportsWebViewAndCustomTabsAvailability() {
        assertTrue(WebViewEntry.isWebViewAvailable());
        assertFalse(WebViewEntry.isCustomTabsAvailable());

        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.example.browser";
        info.serviceInfo.name = "TabsService";
        shadowOf(UnityPlayer.currentActivity.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService"), info);
        assertTrue(WebViewEntry.isCustomTabsAvailable());
    }
}
