/*
 * Converts one Sigmob MaterialMeta into a RippedAd. Title, description, icon, image, video and
 * deep link come straight from the material. Company, app name, landing page and privacy URL come
 * from the privacy template map, when it exists.
 */
package com.milavia.module.sig;

import com.milavia.ad.sdk.internal.api.ripper.RippedAd;
import com.sigmob.sdk.common.models.sigdsp.pb.AdPrivacy;
import com.sigmob.sdk.common.models.sigdsp.pb.MaterialMeta;

import java.util.Map;

public class SigRippedAdMapper {

    public static RippedAd toRippedAd(MaterialMeta materialMeta) {
        // Every app field starts as an empty string. A missing ad_privacy or template map
        // therefore yields empty fields rather than null, and app_pkg is never set from the
        // material.
        String app_name = "";
        String app_privacy_url = "";
        String app_corp = "";
        String app_pkg = "";
        String landing_page = "";
        AdPrivacy ad_privacy = materialMeta.ad_privacy;
        Map<String, String> privacyTemplateInfo = null;
        if (ad_privacy != null) {
            privacyTemplateInfo = ad_privacy.privacy_template_info;
        }
        if (privacyTemplateInfo != null) {
            // Once the map exists, any key absent from it sets the field to null, replacing the
            // empty default.
            app_corp = privacyTemplateInfo.get("app_company");
            app_name = privacyTemplateInfo.get("app_name");
            landing_page = privacyTemplateInfo.get("app_landingpage");
            app_privacy_url = privacyTemplateInfo.get("app_privacy_url");
        }
        final RippedAd.Builder builder = new RippedAd.Builder();
        // The privacy URL is what becomes the app URL, and the landing page becomes the click URL.
        // The video image URL and the conv URL are always null.
        builder.setCorporation(app_corp)
                .setTitle(materialMeta.title)
                .setDescription(materialMeta.desc)
                .setAppName(app_name)
                .setAppPkg(app_pkg)
                .setAppUrl(app_privacy_url)
                .setIconUrl(materialMeta.icon_url)
                .setImageUrl(materialMeta.image_src)
                .setVideoImageUrl(null)
                .setVideoUrl(materialMeta.video_url)
                .setClickUrl(landing_page)
                .setDeepLinkUrl(materialMeta.deeplink_url)
                .setConvUrl(null);
        return builder.build();
    }
}
