/*
 * Hostname verifier that returns whatever the platform's default HTTPS hostname verifier decides
 * for the same host and session.
 */
package cn.zenbedex.captchalib.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PeerHostVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String host, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
    }
}
