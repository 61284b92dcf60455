/*
 * Checks a TLS hostname in two layers: the requested host and the session's peer host must each
 * end with one of two decoded suffixes, and only then does the platform's default HostnameVerifier
 * check the certificate against the requested host. Any host failing either suffix check is
 * refused without consulting the certificate.
 */
package cn.zenbedex.android.common;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustedHostVerifier implements HostnameVerifier {
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String str, SSLSession sSLSession) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Matching uses plain endsWith on the raw string, so it is case-sensitive and no dot
        // boundary is enforced beyond what the decoded suffix contains.
        if (!str.endsWith(decode("6d44051f171d0f055e5e150f", 48)) && !str.endsWith(decode("6d2b757d79742e246f75", 74))) {
            return false;
        }
        String peerHost = sSLSession.getPeerHost();
        // The peer host passes its own suffix check, separate from the requested host's, before
        // the certificate is examined.
        if (peerHost.endsWith(decode("6d0d4c565e54464c17175c46", 121)) || peerHost.endsWith(decode("6d5e00080c015b511a00", 63))) {
            // The certificate must still match the requested host
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
        }
        return false;
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key
    private static String decode(String str, int i) {
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 << 1;
                bArr[i2] = (byte) ((("0123456789abcdef".indexOf(charArray[i3]) << 4) | "0123456789abcdef".indexOf(charArray[i3 + 1])) & 255);
            }
            // Same chained scheme as the other helpers, here with constants 46 and 67.
            byte b = (byte) (i ^ 46);
            bArr[0] = (byte) (bArr[0] ^ 67);
            byte b2 = bArr[0];
            for (int i4 = 1; i4 < length; i4++) {
                bArr[i4] = (byte) ((b ^ bArr[i4]) ^ b2);
                b2 = bArr[i4];
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
