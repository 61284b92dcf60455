package cn.zenbedex.captchalib.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import cn.zenbedex.captchalib.config.Config;

final class PeerHostVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String host, SSLSession sslSession) {
        if (Config.getToken().equals(host)) {
            String peerHost = sslSession.getPeerHost();
            if (Config.getToken().equals(peerHost)) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(peerHost, sslSession);
            }
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
    }
}
