package cn.zenbedex.captchalib.net;

import android.os.Looper;
import android.util.Base64;

import cn.zenbedex.captchalib.config.Config;
import cn.zenbedex.captchalib.util.IoUtils;
import cn.zenbedex.captchalib.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Sends URL-encoded map entries as a request body over HTTP or HTTPS.
 */
public class HttpRequest {

    private static final int HTTP_OK = 200;
    private static final String SECURE_PROTOCOL = decryptString("", 0);

    private static SSLSocketFactory defaultSocketFactory = null;

    /**
     * encodes the non-null entries of the body and sends them to the url,
     * on a worker thread when called from the main thread
     *
     * @param url url
     * @param body http body
     * @param callback result handler
     */
    public static void post(String url, Map<String, String> body, final Callback callback) {
        try {
            // see if the url is valid
            URL URL = new URL(url);
            // build http request body
            StringBuilder content = new StringBuilder();
            Set<Map.Entry<String, String>> entries = body.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (entry.getValue() != null) {
                    String value = URLEncoder.encode(entry.getValue(), decryptString("", 35));
                    content.append(entry.getKey()).append(decryptString("", 80)).append(value).append(decryptString("", 55));
                }
            }
            if (content.length() > 0) {
                content.deleteCharAt(content.length() - 1);
            }
            byte[] data = content.toString().getBytes(decryptBase64String(""));
            String curThread = Thread.currentThread().getName();
            String mainThread = Looper.getMainLooper().getThread().getName();
            if (curThread.equals(mainThread)) {
                ThreadUtil.runOnWorker(new PostTask(URL, data, callback));
            } else {
                sendRequest(URL, data, callback);
            }
        } catch (MalformedURLException e) {
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        } catch (UnsupportedEncodingException e) {
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    /**
     * sends the request body and reads the response, reporting the outcome to the handler
     *
     * @param url the url to send request
     * @param data http request body
     * @param handler result handler, may be null
     * @return the response text read so far, empty when the status is not 200
     */
    static String sendRequest(URL url, byte[] data, Callback handler) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder result = new StringBuilder();
        try {
            installTrustManager();
            HttpURLConnection connection = openConnection(url);
            configureConnection(connection);
            connection.setRequestMethod(decryptBase64String(""));
            outputStream = connection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();

            int responseCode = connection.getResponseCode();
            if (responseCode != HTTP_OK) {
                notifyError(handler, responseCode, decryptBase64String(""));
                return result.toString();
            }

            inputStream = connection.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream, decryptBase64String(""));
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            notifySuccess(handler, result.toString());
            return result.toString();
        } catch (ConnectException e) {
            notifyError(handler, -1, e.getMessage());
        } catch (SocketTimeoutException e) {
            notifyError(handler, -1, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            notifyError(handler, -1, e.getMessage());
        } catch (ProtocolException e) {
            notifyError(handler, -1, e.getMessage());
        } catch (IOException e) {
            notifyError(handler, -1, e.getMessage());
        } catch (Exception e) {
            notifyError(handler, -1, e.getMessage());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
            IoUtils.close(inputStream);
            IoUtils.close(outputStream);
            IoUtils.close(bufferedReader);
            IoUtils.close(inputStreamReader);
        }
        return result.toString();
    }

    /**
     * installs a default SSL socket factory backed by SystemTrustManager,
     * remembering the previous default so it can be restored
     */
    private static void installTrustManager() throws NoSuchAlgorithmException, KeyManagementException {
        TrustManager[] trustManagers = new TrustManager[] {new SystemTrustManager()};
        SSLContext sslContext = SSLContext.getInstance(decryptString("", 23));
        sslContext.init(null, trustManagers, new SecureRandom());
        defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    /**
     * build a HTTP or HTTPS connection according to the url protocol
     *
     * @param url url
     * @return connection
     * @throws IOException if the connection cannot be opened
     */
    private static HttpURLConnection openConnection(URL url) throws IOException {
        if (SECURE_PROTOCOL.equals(url.getProtocol().toLowerCase())) {
            // build a HTTPS connection
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            return connection;
        }
        return (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
    }

    private static void configureConnection(HttpURLConnection connection) {
        connection.setConnectTimeout(Config.getTimeout());
        connection.setReadTimeout(10*1000);
        connection.setDoOutput(true);
    }

    /**
     * notify caller of an error in the main thread
     *
     * @param callback handler for the request
     * @param code error code
     * @param msg error message
     */
    private static void notifyError(Callback callback, final int code, final String msg) {
        if (null != callback) {
            ThreadUtil.runOnMain(new CodeMessageTask(callback, code, msg));
        }
    }

    /**
     * notify caller of the response in the main thread
     *
     * @param callback handler object for handling callback
     * @param message the message string
     */
    private static void notifySuccess(Callback callback, String message) {
        if (null != callback) {
            ThreadUtil.runOnMain(new MessageTask(callback, message));
        }
    }

    /**
     * two steps: 1. turn each pair of characters into a byte 2. undo the chained xor with the key
     *
     * @param value encrypted value
     * @param key the key used to encrypt the value
     * @return plain value, or null on failure
     */
    public static String decryptString(String value, int key) {
        try {
            String AL = "";
            String BL = "";
            int arrayLength = value.length() / 2;
            char[] ALChar = value.toCharArray();
            byte[] bl = new byte[arrayLength];
            for (int i = 0; i < arrayLength; i++) {
                bl[i] = (byte) (AL.indexOf(ALChar[i * 2]) << 4 | BL.indexOf(ALChar[i * 2 + 1]));
            }
            byte t1, t2;
            t1 = (byte) (key ^ 50);
            bl[0] = (byte) (bl[0] ^ 99);
            t2 = bl[0];
            for (int i = 1; i < bl.length; i++) {
                byte t = bl[i];
                bl[i] = (byte) (t2 ^ bl[i] ^ t1);
                t2 = t;
            }
            return new String(bl, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * simple obfuscation
     *
     * @param raw encoded value using base64
     * @return the decoded original string, or null on failure
     */
    public static String decryptBase64String(String raw) {
        try {
            byte[] data = Base64.decode(raw, Base64.DEFAULT);
            byte[] key = "".getBytes();
            for (int i = 0, len1 = data.length, len2 = key.length; i < len1; i++) {
                data[i] ^= key[i % len2];
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }

    public interface Callback {

        void onSuccess(String response);

        void onError(int code, String msg);
    }
}
