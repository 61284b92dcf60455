/*
 * Native ad view with one image and no size logic of its own. getBinder names the large-image
 * layout and view ids, onFinishInflate caches the image view, and bindAd loads the first image URL
 * into it.
 */
package com.milavia.ad.sdk.channel.model.gm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.milavia.ad.sdk.channel.gm.R;
import com.milavia.ad.sdk.internal.api.utils.GlideHelper;
import com.milavia.module.gm.GmNativeAdView;

public final class GmNativeAdVerticalImgView extends GmNativeAdView {

    public GmNativeAdVerticalImgView(Context context) {
        super(context);
    }

    public GmNativeAdVerticalImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GmNativeAdVerticalImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAd(TTNativeAd nativeAd) {
        super.bindAd(nativeAd);
        // With a null or empty image list only the base binding applies and no image is loaded.
        if(nativeAd.getImageList() == null || nativeAd.getImageList().size() <= 0)
            return;
        String imageUrl = nativeAd.getImageList().get(0).getImageUrl();
        // Relies on onFinishInflate having set image; a view built without inflation leaves it
        // null.
        GlideHelper.get().load(getContext(), imageUrl, image);
    }

    @Override
    public MediationViewBinder getBinder() {
        // Same ids as the large-image view, with ad_img as the main image.
        return new MediationViewBinder.Builder(R.layout.fun_gm_ad_native_large_img_view)
                .titleId(R.id.ad_source)
                .sourceId(R.id.ad_source)
                .descriptionTextId(R.id.ad_description)
                .mainImageId(R.id.ad_img)
                .iconImageId(R.id.ad_icon)
                .logoLayoutId(R.id.ad_logo)
                .callToActionId(R.id.ad_creative)
                .build();
    }

    public ImageView image;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        image = findViewById(R.id.ad_img);
    }
}
