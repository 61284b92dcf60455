package cn.zenbedex.mobrisk;

import android.app.Activity;
import android.content.Context;

import cn.zenbedex.mobrisk.bridge.CaptchaLauncher;
import cn.zenbedex.mobrisk.bridge.CountryConfig;
import cn.zenbedex.mobrisk.bridge.OptionHook;
import cn.zenbedex.mobrisk.util.AppContext;
import cn.zenbedex.mobrisk.util.ReflectionUtil;

/**
 * The risk SDK facade: init with options, the blackbox, and the captcha. The fingerprint core is
 * reached by reflection (ReflectionUtil).
 */
public class TDRisk {
    public static final String COUNTRY_CN = "cn";
    public static final String COUNTRY_US = "us";
    public static final String COUNTRY_FRA = "fra";
    public static final String COUNTRY_SG = "sg";
    public static final String COUNTRY_IDNA = "idna";

    private static TDRiskOption option;

    public static void initWithOptions(Context context, Builder builder) {
        AppContext.init(context);
        option = builder.option;
        OptionHook.configure(option);
        CountryConfig.applyCountry(option.getCountry());
        ReflectionUtil.initWithOption(option);
    }

    public static void getBlackBox(TDRiskCallback callback) {
        ReflectionUtil.setCallback(callback);
    }

    public static void showCaptcha(Activity activity, TDRiskCaptchaCallback callback) {
        CaptchaLauncher.launch(activity, option, callback);
    }

    public static class Builder {
        final TDRiskOption option = new TDRiskOption();

        public Builder partnerCode(String partnerCode) {
            option.partnerCode = partnerCode;
            return this;
        }

        public Builder appKey(String appKey) {
            option.appKey = appKey;
            return this;
        }

        public Builder country(String country) {
            option.country = country;
            return this;
        }

        public Builder tapToClose(boolean tapToClose) {
            option.tapToClose = tapToClose;
            return this;
        }

        public Builder openLog(boolean openLog) {
            option.openLog = openLog;
            return this;
        }

        public Builder hideWebCloseButton(boolean hideWebCloseButton) {
            option.hideWebCloseButton = hideWebCloseButton;
            return this;
        }

        public Builder hideLoadHud(boolean hideLoadHud) {
            option.hideLoadHud = hideLoadHud;
            return this;
        }

        public Builder language(int language) {
            option.language = language;
            return this;
        }
    }
}
