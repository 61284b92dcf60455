package app.download;

import android.content.Context;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;

/**
 * Hex forms of strings (resume-state rows, the lc meta-data key) and of package signatures.
 */
public class HexUtils {
    /** The hex digits of the UTF-8 bytes, two per byte. */
    public static String encode(String text) {
        return String.valueOf(HexUtil.encode(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** SHA-1 hex of the package's first signature, or null when it has none. */
    public static String getSignatureDigest(Context context, String packageName) {
        byte[] signature = firstSignature(context, packageName);
        return signature == null ? null : EncryptionUtil.sha1Hex(signature);
    }

    @SuppressWarnings("deprecation")
    public static byte[] firstSignature(Context context, String packageName) {
        try {
            android.content.pm.Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? null : signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
