/*
 * Sends one JSON request over HttpURLConnection and hands the outcome to a ResponseListener. get
 * and post run doRequest on LuckyCoinSdk.sThreadPool. doRequest parses the server envelope, saves
 * the server time into SDK preferences under "lck_sevtim", and posts one success or error callback
 * through a handler bound to the main looper. doRequestSync sends the same request on the calling
 * thread and returns the raw body instead. Only POST writes a body, taken from whichever JSON
 * parameter the constructor set.
 */
package com.lorsalin.coin.sdk.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.lorsalin.coin.sdk.SdkPreferenceStore;
import com.lorsalin.coin.sdk.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

//请求的工具，使用最基础的HttpURLConnection发送json请求
public class CommonRequest {
    /**
     * Milliseconds, applied both to connecting and to each read.
     */
    public static final int TIME_OUT = 30000;
    private static final String TAG = "CommonJsonRequest";

    /**
     * Shared by all instances; every listener callback from doRequest is posted here, so it runs
     * on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private final String requestUrl;
    private final JSONObject jsonObjectParams;
    private final JSONArray jsonArrayParams;
    private final ResponseListener responseListener;

    /**
     * The constructor leaves the other parameter null; if the given one is null too, a POST sends
     * an empty body.
     */
    public CommonRequest(String requestUrl, JSONArray jsonArrayParams, ResponseListener responseListener) {
        this.requestUrl = requestUrl;
        this.jsonObjectParams = null;
        this.jsonArrayParams = jsonArrayParams;
        this.responseListener = responseListener;
    }

    public CommonRequest(String requestUrl, JSONObject jsonObjectParams, ResponseListener responseListener) {
        this.requestUrl = requestUrl;
        this.jsonObjectParams = jsonObjectParams;
        this.jsonArrayParams = null;
        this.responseListener = responseListener;
    }

    public void get() {
        LuckyCoinSdk.sThreadPool.execute(() -> doRequest("GET"));
    }

    public void post() {
        LuckyCoinSdk.sThreadPool.execute(() -> doRequest("POST"));
    }

    /**
     * builder collects the method, URL, body and response or error for one log entry, written only
     * when SDK logging is enabled.
     */
    private void doRequest(final String method) {

        StringBuilder builder = new StringBuilder()
                .append("========>")
                .append("\n")
                .append(method)
                .append(" ")
                .append(requestUrl);

        try {
            URL url = new URL(requestUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(method);
            urlConnection.setDoOutput("POST".equals(method)); // 表示设置本次http请求,要向服务器传递参数
            urlConnection.setDoInput(true); // 连接时，输入，表示本次主要获取服务器的返回内容
            urlConnection.setUseCaches(false); // Post请求不能使用缓存
            urlConnection.setInstanceFollowRedirects(true); // 配置本次网络连接的Url重定向的自动处理
            urlConnection.setConnectTimeout(TIME_OUT); // 超时时间30s
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setRequestProperty("connection", "keep-alive");
            urlConnection.setRequestProperty("Content-Encoding", "identity");
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // 以分块的方式传输数据，并以一个长度为0的数据块表示流的结束
            // Only a POST has a body to stream; a streaming GET fails on a JDK connection.
            if ("POST".equals(method)) urlConnection.setChunkedStreamingMode(0);
            // The body is written only after connect; setDoOutput above is true only for POST, so
            // GET never opens an output stream.
            urlConnection.connect();

            if ("POST".equals(method)) {
                String body = "";
                if (jsonObjectParams != null) body = jsonObjectParams.toString();
                else if (jsonArrayParams != null) body = jsonArrayParams.toString();
                // Closing the writer and stream ends the chunked body before getResponseCode reads
                // the reply.
                OutputStream outputStream = urlConnection.getOutputStream();
                OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                writer.write(body);
                writer.flush();
                writer.close();
                outputStream.close();
                builder.append("\n")
                        .append("body = ")
                        .append(body);
            }

            // Only 200 counts as success; any other status, including other 2xx codes, goes to the
            // error branch.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                String response = StreamUtils.readToString(inputStream);
                builder.append("\n")
                        .append("response = ")
                        .append(response);

                if (LuckyCoinSdk.getInstance().isLogEnable())
                    Log.e(TAG, builder.toString());

                // A body that is not a JSON object throws here and is reported through the catch
                // with code 0.
                JSONObject messageObject = new JSONObject(response);
                if (messageObject.has("message")) {
                    Message message = Message.fromJson(messageObject.getJSONObject("message"));
                    // The server time is saved whether or not the call succeeded; a message
                    // without serverTime stores 0, the optLong default.
                    SdkPreferenceStore.getInstance().prefs.edit().putLong("lck_sevtim", message.serverTime).apply();
                    if (message.isSuccess()) {
                        // opt returns null only when the key is absent, which is sent on as an
                        // empty string; a JSON null arrives as JSONObject.NULL, and other values
                        // keep their parsed type such as JSONObject or JSONArray.
                        Object result = messageObject.opt("result");
                        sMainHandler.post(() -> responseListener.onResponseResult(result == null ? "" : result));
                    } else {
                        sMainHandler.post(() -> responseListener.onError(message));
                    }
                } else {
                    // Without a message envelope the whole raw body string is passed as the
                    // result, unparsed.
                    sMainHandler.post(() -> responseListener.onResponseResult(response));
                }
            } else {
                builder.append("\n")
                        .append("connection responseCode = ")
                        .append(responseCode);


                String responseMessage = "";
                try {
                    // The status text is optional: a 404 normally gives Message(404, "Not Found"),
                    // but if reading the text fails the message carries "".
                    responseMessage = urlConnection.getResponseMessage();
                } catch (IOException ignored) {
                }
                builder.append(" , responseMessage = ")
                        .append(responseMessage);

                if (LuckyCoinSdk.getInstance().isLogEnable())
                    Log.e(TAG, builder.toString());

                String finalResponseMessage = responseMessage;
                // The HTTP status becomes the Message code, so this error never has code 200.
                sMainHandler.post(() -> responseListener.onError(new Message(responseCode, finalResponseMessage)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            builder.append("\n")
                    .append("exception = ")
                    .append(e.getMessage());
            if (LuckyCoinSdk.getInstance().isLogEnable())
                Log.e(TAG, builder.toString());
            // Network, URL or JSON failures become code 0 with the exception text, which can be
            // null.
            sMainHandler.post(() -> responseListener.onError(new Message(0, e.getMessage())));
        }
    }


    /**
     * Blocking variant for callers already off the main thread, since Android rejects network
     * calls on it. It returns the raw body only for HTTP 200, without parsing the envelope or
     * saving the server time; every failure returns "", which a caller can't tell apart from an
     * empty 200 body.
     */
    public String doRequestSync(final String method) {

        StringBuilder builder = new StringBuilder()
                .append("========>")
                .append("\n")
                .append(method)
                .append(" ")
                .append(requestUrl);

        try {
            URL url = new URL(requestUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(method);
            urlConnection.setDoOutput("POST".equals(method)); // 表示设置本次http请求,要向服务器传递参数
            urlConnection.setDoInput(true); // 连接时，输入，表示本次主要获取服务器的返回内容
            urlConnection.setUseCaches(false); // Post请求不能使用缓存
            urlConnection.setInstanceFollowRedirects(true); // 配置本次网络连接的Url重定向的自动处理
            urlConnection.setConnectTimeout(TIME_OUT); // 超时时间30s
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setRequestProperty("connection", "keep-alive");
            urlConnection.setRequestProperty("Content-Encoding", "identity");
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // 以分块的方式传输数据，并以一个长度为0的数据块表示流的结束
            // Only a POST has a body to stream; a streaming GET fails on a JDK connection.
            if ("POST".equals(method)) urlConnection.setChunkedStreamingMode(0);
            urlConnection.connect();

            if ("POST".equals(method)) {
                String body = "";
                if (jsonObjectParams != null) body = jsonObjectParams.toString();
                else if (jsonArrayParams != null) body = jsonArrayParams.toString();
                OutputStream outputStream = urlConnection.getOutputStream();
                OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                writer.write(body);
                writer.flush();
                writer.close();
                outputStream.close();
                builder.append("\n")
                        .append("body = ")
                        .append(body);
            }

            // Same status rule as doRequest: anything other than 200 falls through to the empty
            // return.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                String response = StreamUtils.readToString(inputStream);
                builder.append("\n")
                        .append("response = ")
                        .append(response);
                if (LuckyCoinSdk.getInstance().isLogEnable())
                    Log.e(TAG, builder.toString());
                return response;
            } else {
                builder.append("\n")
                        .append("connection responseCode = ")
                        .append(responseCode);

                String responseMessage = "";
                try {
                    responseMessage = urlConnection.getResponseMessage();
                } catch (IOException ignored) {
                }
                builder.append(" , responseMessage = ")
                        .append(responseMessage);
                if (LuckyCoinSdk.getInstance().isLogEnable())
                    Log.e(TAG, builder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            builder.append("\n")
                    .append("exception = ")
                    .append(e.getMessage());
            if (LuckyCoinSdk.getInstance().isLogEnable())
                Log.e(TAG, builder.toString());
        }
        return "";
    }


}
