/* Stand-in for the Sigmob ad SDK, which is not served: only the members the app calls. */
package com.sigmob.sdk.common.models.sigdsp.pb;

/** One creative of a loaded ad. */
public class MaterialMeta {
    public AdPrivacy ad_privacy;
    public String title;
    public String desc;
    public String icon_url;
    public String image_src;
    public String video_url;
    public String deeplink_url;
}
