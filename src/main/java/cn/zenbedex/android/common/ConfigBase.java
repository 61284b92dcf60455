package cn.zenbedex.android.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import cn.zenbedex.android.core.config.Settings;
import cn.zenbedex.android.util.support.CollectLog;

public class ConfigBase {

    static {
        decode("34181f25471f1f", 16);
    }

    private static final String[] PROTOCOLS = new String[] {
            decode("3442457f1d4545", 74),
    };

    private static HostnameVerifier HOSTNAME_VERIFIER = new TrustedHostVerifier();

    private static String request(URL url, byte[] data, String ua, int secure, HeaderCallback callback) throws Exception {
        HttpURLConnection conn;

        if (decode("08100c080f", 28).equals(url.getProtocol())) {
            conn = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            // Both branches install the same socket factory; secure == 2 additionally replaces the
            // hostname verifier.
            if (secure == 2) {
                ((HttpsURLConnection) conn).setHostnameVerifier(HOSTNAME_VERIFIER);
                ((HttpsURLConnection) conn).setSSLSocketFactory(new ConfigParser(null, null, null));
            } else {
                ((HttpsURLConnection) conn).setSSLSocketFactory(new ConfigParser(null, null, null));
            }
        } else {
            conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        }
        conn.setRequestProperty(decode("23153823283223604014302c", 41), ua);
        conn.setConnectTimeout(Settings.httpTimeout);
        conn.setReadTimeout(Settings.httpTimeout);
        conn.setDoOutput(true);
        conn.setRequestMethod(decode("3015160d", 26));

        OutputStream os = conn.getOutputStream();
        os.write(data);
        os.flush();

        int resp = conn.getResponseCode();
        String err;
        // Any non-200 status is returned as a string instead of being thrown, so callers cannot
        // tell an error message apart from a response body by type.
        if (resp != 200) {
            err = decode("23634e4f4449581b0948474a464e07431d58594c504e52590a0c43444e0a", 95) + resp;
            CollectLog.logError(err);
            return err;
        }
        // Headers are delivered only after a 200 status, and any exception from the callback is
        // swallowed so it cannot abort reading the body.
        try {
            if (callback != null) callback.onHeaders(conn.getHeaderFields());
        } catch (Exception e) {
        }

        InputStream is = conn.getInputStream();

        BufferedReader reader = new BufferedReader(new InputStreamReader(is, decode("1533207927", 34)));
        StringBuilder sb = new StringBuilder();
        String currLine;
        // readLine strips line terminators, so a multi-line body comes back joined without
        // newlines.
        while ((currLine = reader.readLine()) != null) {
            sb.append(currLine);
        }

        // The streams are closed only on the success path; an exception or an early return leaves
        // them to the connection.
        is.close();
        os.close();

        return sb.toString();
    }

    // Decodes a hex string whose bytes are chained by XOR with a seed-derived key.
    private static String decode(String str, int seed) {
        try {
            // An odd-length input drops its last character. An empty input makes buf empty, and
            // the buf[0] access then throws, so the method prints the trace and returns an empty
            // string.
            int size = str.length() / 2;
            char[] array = str.toCharArray();
            byte[] buf = new byte[size];
            for (int i = 0; i < size; i++) {
                // indexOf returns -1 for any character outside lowercase hex, which silently
                // produces a wrong byte rather than an exception; uppercase input is not accepted.
                buf[i] = (byte) ("0123456789abcdef".indexOf(array[i * 2]) << 4 | "0123456789abcdef".indexOf(array[i * 2 + 1]));
            }
            // The seed only matters through this XOR, so seeds that differ only in the 0x10 bit
            // yield different keys, while seed and seed^16 swap roles. Only the low 8 bits of the
            // seed survive the byte cast.
            byte key = (byte) (seed ^ 16);
            buf[0] = (byte) (buf[0] ^ 96);
            byte temp = buf[0];
            for (int i = 1; i < buf.length; i++) {
                // Each byte is unmasked with the previous already-decoded byte, so decoding must
                // run strictly left to right; a wrong byte corrupts every byte after it.
                buf[i] = (byte) (buf[i] ^ temp ^ key);
                temp = buf[i];
            }
            return new String(buf, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String post(String url, Map data, byte[] bytes, int secure, HeaderCallback callback) throws Exception {
        StringBuilder queryBuilder = new StringBuilder();
        for (Object o : data.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // Entries with a null value are skipped entirely, key included. Keys and values must
            // be Strings or the casts throw ClassCastException.
            if (entry.getValue() != null) {
                queryBuilder.append((String) entry.getKey());
                queryBuilder.append(decode("5d", 121));
                queryBuilder.append(URLEncoder.encode((String) entry.getValue(), decode("1543500957", 82)));
                queryBuilder.append(decode("46", 12));
            }
        }
        // Drops the trailing separator appended after the last non-null entry. The length check
        // covers a map whose values are all null, where nothing was appended.
        if (!data.isEmpty() && queryBuilder.length() > 0) queryBuilder.deleteCharAt(queryBuilder.length() - 1);

        // The encoded query is always appended, even when it is empty, so the URL always carries
        // the separator after the base URL.
        String urlWithArgs = url + decode("5f", 29) + queryBuilder.toString();
        URL urlObj = new URL(urlWithArgs);

        return request(urlObj, bytes, decode("0117061a030c04131b000747460a1117175f58010011020a", 22), secure, callback);
    }

    public interface HeaderCallback {
        void onHeaders(Map d);
    }

    public static final class ConfigParser extends SSLSocketFactory {

        private SSLContext sslContext;

        /**
         * The key manager, trust manager and random arguments are ignored; the context is always
         * initialised with platform defaults. If getInstance or init fails, sslContext stays null
         * and every createSocket call throws NullPointerException.
         */
        public ConfigParser(KeyManager[] k, TrustManager[] t, SecureRandom r) {
            try {
                this.sslContext = SSLContext.getInstance(decode("5f0a0d", 3));
                this.sslContext.init(null, null, null);
            } catch (Exception e) {
            }
        }

        private static String decode(String str, int seed) {
            try {
                int size = str.length() / 2;
                char[] array = str.toCharArray();
                byte[] buf = new byte[size];
                for (int i = 0; i < size; i++) {
                    buf[i] = (byte) ("0123456789abcdef".indexOf(array[i * 2]) << 4 | "0123456789abcdef".indexOf(array[i * 2 + 1]));
                }
                buf[0] = (byte) (buf[0] ^ 11);
                byte temp = buf[0];
                for (int i = 1; i < buf.length; i++) {
                    buf[i] = (byte) (buf[i] ^ temp ^ 18);
                    temp = buf[i];
                }
                return new String(buf, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Every overload restricts the socket to PROTOCOLS only while Settings.TLS_ENABLED is set;
         * otherwise the context defaults apply.
         */
        @Override
        public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            SSLSocket socket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(host, port);
            if (Settings.TLS_ENABLED) {
                socket.setEnabledProtocols(PROTOCOLS);
            }
            return socket;
        }

        @Override
        public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
            // This overload ignores localHost and localPort and connects from an unbound local
            // address.
            SSLSocket socket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(host, port);
            if (Settings.TLS_ENABLED) socket.setEnabledProtocols(PROTOCOLS);
            return socket;
        }

        @Override
        public final Socket createSocket(InetAddress host, int port) throws IOException {
            SSLSocket socket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(host, port);
            if (Settings.TLS_ENABLED) socket.setEnabledProtocols(PROTOCOLS);
            return socket;
        }

        @Override
        public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            SSLSocket socket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
            if (Settings.TLS_ENABLED) socket.setEnabledProtocols(PROTOCOLS);
            return socket;
        }

        @Override
        public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            SSLSocket socket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
            if (Settings.TLS_ENABLED) socket.setEnabledProtocols(PROTOCOLS);
            return socket;
        }

        @Override
        public final String[] getDefaultCipherSuites() {
            return this.sslContext.getSocketFactory().getDefaultCipherSuites();
        }

        @Override
        public final String[] getSupportedCipherSuites() {
            return this.sslContext.getSocketFactory().getSupportedCipherSuites();
        }

    }

}
