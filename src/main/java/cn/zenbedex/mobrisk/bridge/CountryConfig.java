/*
 * Maps a country code to a per-country constant and passes it, through two reflective calls on a
 * class whose name is stored encoded, to code outside this class. The second call also passes the
 * application context, zero, a default flag and the app's version name. Class names, method names
 * and the warning text are all decoded at call time by the two private helpers. Any failure in the
 * reflective calls is swallowed, so applyCountry returns normally whatever happens.
 */
package cn.zenbedex.mobrisk.bridge;

import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.constants.StringConstants;
import cn.zenbedex.mobrisk.util.AppContext;
import cn.zenbedex.mobrisk.util.DebugLog;
import cn.zenbedex.mobrisk.util.ReflectionUtil;
import cn.zenbedex.mobrisk.util.VersionInfo;

/**
 * Applies country-specific configuration via reflection.
 */
public class CountryConfig {
    public static void applyCountry(String countryCode) {
        // A null or empty code does nothing, before any lookup or logging.
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }

        String lang = null;
        // Matching uses equals, so it is exact and case-sensitive; a code equal to none of the
        // five constants leaves lang null.
        if (countryCode.equals(TDRisk.COUNTRY_SG)) {
            lang = StringConstants.SG_VALUE;
        } else if (countryCode.equals(TDRisk.COUNTRY_US)) {
            lang = StringConstants.US_VALUE;
        } else if (countryCode.equals(TDRisk.COUNTRY_IDNA)) {
            lang = StringConstants.IDNA_VALUE;
        } else if (countryCode.equals(TDRisk.COUNTRY_FRA)) {
            lang = StringConstants.FRA_VALUE;
        } else if (countryCode.equals(TDRisk.COUNTRY_CN)) {
            lang = StringConstants.CN_VALUE;
        }

        // An unknown code is logged with the code appended, and both reflective calls are skipped.
        if (lang == null) {
            DebugLog.warn(decodeHex("5f120154084e134457075b1d4007460c0516", 1) + countryCode);
            return;
        }

        // Both calls target the same decoded class name. The first passes only the chosen value.
        // The second reads AppContext.get(), which is null until AppContext.init has run.
        try {
            ReflectionUtil.invokeByClassName(
                    decodeBase64("FgZ3HBUFLxEdN0YbBSwHBzAMVAk9EgQgRjgeLxkR"), null,
                    decodeBase64("Bg0tKw8YPBoFEQcJHw=="), lang);
            ReflectionUtil.invokeByClassName(
                    decodeBase64("FgZ3HBUFLxEdN0YbBSwHBzAMVAk9EgQgRjgeLxkR"), null,
                    decodeBase64("HAYwHC0CPB0mOBwTHS0="),
                    AppContext.get(), 0, StringConstants.DEFAULT_FLAG,
                    VersionInfo.getVersionName(AppContext.get()));
        } catch (Throwable ignored) {
        }
    }

    // Decodes a hex string whose bytes are chained with XOR.
    private static String decodeHex(String hex, int key) {
        try {
            // Each pair of hex characters becomes one byte, so a trailing odd character is
            // ignored. Only lowercase digits map to their values.
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            String hexDigits = "0123456789abcdef";
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((hexDigits.indexOf(chars[i * 2]) << 4) | hexDigits.indexOf(chars[i * 2 + 1]));
            }
            // Byte 0 is XORed with a fixed mask. Each later byte is XORed with the previous
            // encoded byte (prev is taken before overwriting) and with a key derived from the
            // argument, so every output byte depends on its input predecessor.
            byte k = (byte) (key ^ 0x32);
            // An empty input has no byte 0, so this throws and the method returns null.
            data[0] = (byte) (data[0] ^ 0x11);
            byte prev = data[0];
            for (int i = 1; i < len; i++) {
                byte next = data[i];
                data[i] = (byte) (prev ^ data[i] ^ k);
                prev = next;
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string XORed with a repeating key.
    private static String decodeBase64(String encoded) {
        try {
            byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            // The key repeats: byte i uses key[i % key.length], so with seven key bytes, byte 9
            // uses key[2].
            byte[] key = "uhYhzkH".getBytes();
            for (int i = 0; i < data.length; i++) {
                data[i] ^= key[i % key.length];
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which ends here
            // as null.
            return null;
        }
    }
}
