package cn.zenbedex.mobrisk.constant;

import cn.zenbedex.mobrisk.constants.StringConstants;

/**
 * Captcha endpoints per region: FIRST is the API endpoint, SECOND the config endpoint. They are the
 * two sets of encoded URLs in StringConstants that share one form each, in declaration order.
 */
public class RegionConstants {
    public static final String SG_FIRST = StringConstants.STRING_3;
    public static final String US_FIRST = StringConstants.STRING_4;
    public static final String FRA_FIRST = StringConstants.STRING_7;
    public static final String DEFAULT_FIRST = StringConstants.STRING_8;
    public static final String SG_SECOND = StringConstants.STRING_12;
    public static final String US_SECOND = StringConstants.STRING_13;
    public static final String FRA_SECOND = StringConstants.STRING_14;
    public static final String DEFAULT_SECOND = StringConstants.STRING_15;
}
