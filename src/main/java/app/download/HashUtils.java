package app.download;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hashes of strings, signatures and installed APK files.
 */
public class HashUtils {
    public static String sha1Hex(String text) {
        return EncryptionUtil.sha1Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 hex of the package's APK file, or null when it cannot be read. */
    public static String getPackageApkMd5(Context context, String packageName) {
        try {
            String apk = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            try (InputStream in = new FileInputStream(apk)) {
                return md5Hex(in);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5Hex(InputStream in) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            md5.update(buffer, 0, n);
        }
        return EncryptionUtil.toHex(md5.digest());
    }
}
