/*
 * Native ad view that shows three images side by side in a row. getBinder gives the mediation SDK
 * the layout and view ids. onFinishInflate caches the row and the three image views, bindAd loads
 * the first three image URLs into them, and onSizeChanged sizes the row from the view width. Both
 * bindAd and onSizeChanged rely on onFinishInflate having run first.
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

public final class GmNativeAdGroupImgView extends GmNativeAdView {

    public GmNativeAdGroupImgView(Context context) {
        super(context);
    }

    public GmNativeAdGroupImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GmNativeAdGroupImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAd(TTNativeAd nativeAd) {
        super.bindAd(nativeAd);

        // With fewer than three images only the base binding applies, and none of the three slots
        // are loaded.
        if (nativeAd.getImageList() == null || nativeAd.getImageList().size() < 3) return;
        String url1 = nativeAd.getImageList().get(0).getImageUrl();
        String url2 = nativeAd.getImageList().get(1).getImageUrl();
        String url3 = nativeAd.getImageList().get(2).getImageUrl();
        // A slot whose URL is null is skipped and keeps whatever it showed before.
        if (url1 != null) GlideHelper.get().load(getContext(), url1, image1);
        if (url2 != null) GlideHelper.get().load(getContext(), url2, image2);
        if (url3 != null) GlideHelper.get().load(getContext(), url3, image3);
    }

    @Override
    public MediationViewBinder getBinder() {
        // ad_img_1 serves both as the main image and as the first group image.
        return new MediationViewBinder.Builder(R.layout.fun_gm_ad_native_group_img_view)
                .titleId(R.id.ad_source)
                .sourceId(R.id.ad_source)
                .descriptionTextId(R.id.ad_description)
                .mainImageId(R.id.ad_img_1)
                .iconImageId(R.id.ad_icon)
                .logoLayoutId(R.id.ad_logo)
                .callToActionId(R.id.ad_creative)
                .groupImage1Id(R.id.ad_img_1)
                .groupImage2Id(R.id.ad_img_2)
                .groupImage3Id(R.id.ad_img_3)
                .build();
    }

    public LinearLayout imageContainer;

    public ImageView image1;
    public ImageView image2;
    public ImageView image3;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These fields are cached here because bindAd and onSizeChanged read them and would fail
        // on null before inflation.
        imageContainer = findViewById(R.id.ad_img_container);
        image1 = findViewById(R.id.ad_img_1);
        image2 = findViewById(R.id.ad_img_2);
        image3 = findViewById(R.id.ad_img_3);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
        // Row height is one third of the width left after margins, divided by 1.52. Example: w
        // 1000, no row margins, 8 px on each side of every image: 1000 - 48 = 952, and 952 / 3 /
        // 1.52 ≈ 208.8, truncated to 208.
        int width = w - params.leftMargin - params.rightMargin;

        LinearLayout.LayoutParams imageParams1 = (LinearLayout.LayoutParams) image1.getLayoutParams();
        LinearLayout.LayoutParams imageParams2 = (LinearLayout.LayoutParams) image2.getLayoutParams();
        LinearLayout.LayoutParams imageParams3 = (LinearLayout.LayoutParams) image3.getLayoutParams();
        int imagesWidth = width;
        imagesWidth -= imageParams1.leftMargin + imageParams1.rightMargin;
        imagesWidth -= imageParams2.leftMargin + imageParams2.rightMargin;
        imagesWidth -= imageParams3.leftMargin + imageParams3.rightMargin;
        int imgWidth = (int) (imagesWidth / 3f / 1.52f);

        params.width = width;
        // Only the row is resized; each image keeps its own layout params.
        params.height = imgWidth;
        imageContainer.setLayoutParams(params);
    }
}
