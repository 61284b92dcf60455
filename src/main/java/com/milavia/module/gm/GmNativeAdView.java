package com.milavia.module.gm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.milavia.ad.sdk.internal.api.utils.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own view of a self-rendered GroMore feed ad. Each subclass names its layout and ids in
 * its binder; GmNativeViewFactory inflates that layout into the view and binds the ad.
 */
public abstract class GmNativeAdView extends FrameLayout {

    public GmNativeAdView(Context context) {
        super(context);
    }

    public GmNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GmNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract MediationViewBinder getBinder();

    /** Shows the ad's texts and icon in the binder's views. */
    public void bindAd(TTNativeAd nativeAd) {
        MediationViewBinder binder = getBinder();
        View title = findViewById(binder.titleId);
        if (title instanceof TextView) {
            ((TextView) title).setText(nativeAd.getTitle());
        }
        View description = findViewById(binder.descriptionTextId);
        if (description instanceof TextView) {
            ((TextView) description).setText(nativeAd.getDescription());
        }
        View creative = findViewById(binder.callToActionId);
        if (creative instanceof Button && nativeAd.getButtonText() != null) {
            ((Button) creative).setText(nativeAd.getButtonText());
        }
        View icon = findViewById(binder.iconImageId);
        if (icon instanceof ImageView && nativeAd.getIcon() != null) {
            GlideHelper.get().load(getContext(), nativeAd.getIcon().getImageUrl(), (ImageView) icon);
        }
    }

    /** The views whose tap opens the ad: title, description, icon and main image. */
    public List<View> getClickViews() {
        MediationViewBinder binder = getBinder();
        return views(binder.titleId, binder.descriptionTextId, binder.iconImageId, binder.mainImageId);
    }

    /** The views whose tap acts on the creative: the call-to-action button. */
    public List<View> getCreativeViews() {
        return views(getBinder().callToActionId);
    }

    public TTAppDownloadListener getDownloadListener() {
        return new DownloadListenerAdapter(null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    private List<View> views(int... ids) {
        List<View> list = new ArrayList<>();
        for (int id : ids) {
            View v = id == 0 ? null : findViewById(id);
            if (v != null && !list.contains(v)) {
                list.add(v);
            }
        }
        return list;
    }
}
