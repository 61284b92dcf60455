/* Stand-in for the Sigmob ad SDK, which is not served: only the members the app calls. */
package com.sigmob.sdk.common.models.sigdsp.pb;

import java.util.Map;

/** An ad's privacy details: advertiser and app facts by name. */
public class AdPrivacy {
    public Map<String, String> privacy_template_info;
}
