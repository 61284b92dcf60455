/*
 * Native ad view with one large image whose height follows the view width. getBinder names the
 * layout and view ids for the mediation SDK. onFinishInflate caches the image view, bindAd loads
 * the first image URL into it, and onSizeChanged keeps it at aspectRatio.
 */
package com.milavia.ad.sdk.channel.model.gm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.milavia.ad.sdk.channel.gm.R;
import com.milavia.ad.sdk.internal.api.utils.GlideHelper;
import com.milavia.module.gm.GmNativeAdView;

public final class GmNativeAdLargeImgView extends GmNativeAdView {

    /**
     * Width-to-height ratio read by onSizeChanged, so a change takes effect at the next size
     * change.
     */
    public float aspectRatio = 1.78f;

    public GmNativeAdLargeImgView(Context context) {
        super(context);
    }

    public GmNativeAdLargeImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GmNativeAdLargeImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAd(TTNativeAd nativeAd) {
        super.bindAd(nativeAd);
        // A null or empty image list leaves only the base binding.
        if (nativeAd.getImageList() == null || nativeAd.getImageList().isEmpty()) {
            return;
        }
        String imageUrl = nativeAd.getImageList().get(0).getImageUrl();
        GlideHelper.get().load(getContext(), imageUrl, image);
    }

    @Override
    public MediationViewBinder getBinder() {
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
        // Must run before bindAd or onSizeChanged, which both use this field.
        image = findViewById(R.id.ad_img);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        // Example: w 1080 with 16 px margins on each side gives 1048 wide, and 1048 / 1.78 ≈
        // 588.8, truncated to 588 high.
        int ww = w - params.leftMargin - params.rightMargin;
        int hh = (int) (ww / aspectRatio);
        params.width = ww;
        params.height = hh;
        image.setLayoutParams(params);
    }
}
