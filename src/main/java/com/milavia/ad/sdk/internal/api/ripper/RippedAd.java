package com.milavia.ad.sdk.internal.api.ripper;

/** What a network tells of a shown creative: advertiser, app, texts and links. */
public class RippedAd {
    public String corporation;
    public String title;
    public String description;
    public String appName;
    public String appPkg;
    public String appUrl;
    public String iconUrl;
    public String imageUrl;
    public String videoImageUrl;
    public String videoUrl;
    public String clickUrl;
    public String deepLinkUrl;
    public String convUrl;

    public static class Builder {
        private final RippedAd ad = new RippedAd();

        public Builder setCorporation(String v) {
            ad.corporation = v;
            return this;
        }

        public Builder setTitle(String v) {
            ad.title = v;
            return this;
        }

        public Builder setDescription(String v) {
            ad.description = v;
            return this;
        }

        public Builder setAppName(String v) {
            ad.appName = v;
            return this;
        }

        public Builder setAppPkg(String v) {
            ad.appPkg = v;
            return this;
        }

        public Builder setAppUrl(String v) {
            ad.appUrl = v;
            return this;
        }

        public Builder setIconUrl(String v) {
            ad.iconUrl = v;
            return this;
        }

        public Builder setImageUrl(String v) {
            ad.imageUrl = v;
            return this;
        }

        public Builder setVideoImageUrl(String v) {
            ad.videoImageUrl = v;
            return this;
        }

        public Builder setVideoUrl(String v) {
            ad.videoUrl = v;
            return this;
        }

        public Builder setClickUrl(String v) {
            ad.clickUrl = v;
            return this;
        }

        public Builder setDeepLinkUrl(String v) {
            ad.deepLinkUrl = v;
            return this;
        }

        public Builder setConvUrl(String v) {
            ad.convUrl = v;
            return this;
        }

        public RippedAd build() {
            return ad;
        }
    }
}
