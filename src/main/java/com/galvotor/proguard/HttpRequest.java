/*
 * Performs one blocking HTTP or HTTPS request with HttpURLConnection and returns the status, full
 * body bytes and response headers as an HttpResponse. The constructor stores the URL, method,
 * headers and timeouts, and a caller may set body before calling execute. execute applies the
 * headers, sends the POST payload, then reads the success or error stream fully into memory,
 * unzipping it when Content-Encoding mentions gzip. Checked exceptions propagate unchanged through
 * sneakyThrow without being declared.
 */
package com.galvotor.proguard;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

    public URL url;
    public String method = "GET";
    public Map<String, List<String>> requestHeaders;
    public Map<String, List<String>> responseHeaders;

    public int connectTimeout;
    public int readTimeout;

    /**
     * Stays at -1 until execute receives a status from the server.
     */
    public int responseCode = -1;

    /**
     * POST payload sent as raw bytes. When it is null, a POST sends the URL's query string
     * instead.
     */
    public byte[] body;

    public HttpRequest(String url, String method, Map<String, List<String>> requestHeaders, int connectTimeout, int readTimeout) {
        try {
            this.url = new URL(url);
            this.method = method;
            this.requestHeaders = requestHeaders;
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
        } catch (IOException e){
            // A malformed URL raises MalformedURLException, an IOException, which is rethrown as
            // is.
            throw sneakyThrow(e);
        }
    }

    public HttpResponse execute(){
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            HttpURLConnection c = null;
            if(url.toString().startsWith("https://")){
                HttpsURLConnection sc = (HttpsURLConnection) url.openConnection();
                c = sc;
            }else{
                c = (HttpURLConnection) url.openConnection();
            }
            c.setInstanceFollowRedirects(true);
            c.setConnectTimeout(connectTimeout);
            c.setReadTimeout(readTimeout);
            c.setRequestMethod(method);
            // setRequestProperty replaces earlier values, so for a key with several values only
            // the last value in its list is sent.
            if(requestHeaders != null && requestHeaders.size() > 0){
                for (String key : requestHeaders.keySet()) {
                    List<String> list = requestHeaders.get(key);
                    for (String value : list) {
                        c.setRequestProperty(key, value);
                    }
                }
            }
            c.setDoInput(true);
            // Set after the caller's headers, so it overrides any Content-Type given in
            // requestHeaders.
            c.setRequestProperty("Content-Type","application/json;charset=UTF-8");
            if(method.equals("POST")){
                c.setDoOutput(true);
                OutputStream out = null;
                PrintWriter pw = null;
                try{
                    out = c.getOutputStream();
                    // Without a body, the URL's query is written as UTF-8. If the URL has no
                    // query, getQuery returns null and print writes the text null.
                    if(body == null) {
                        pw = new PrintWriter(new OutputStreamWriter(out, "UTF-8"), true);
                        String queryString = url != null? url.getQuery():null;
                        pw.print(queryString);
                        pw.flush();
                    }else{
                        out.write(body);
                        out.flush();
                    }
                }finally {
                    if(pw != null){
                        pw.close();
                    }
                }
            }
            // getResponseCode sends the request if it has not been sent yet, and blocks until the
            // status line arrives.
            responseCode = c.getResponseCode();
            c.getContentLength();

            if(c.getHeaderFields() != null){
                responseHeaders = c.getHeaderFields();
            }
            InputStream is = null;
            try {
                String contentEncoding = c.getContentEncoding();
                // Wraps the stream in GZIPInputStream only when the header contains gzip. Any
                // other encoding is read as raw bytes.
                if(contentEncoding != null && contentEncoding.contains("gzip")){
                    InputStream _is = c.getInputStream();
                    is = new GZIPInputStream(_is);
                }else{
                    is = c.getInputStream();
                }
            } catch (IOException e) {
                is = c.getErrorStream();
                // getInputStream throws for status codes of 400 and above, so the error body is
                // read instead. If there is no error stream, the original message is carried in a
                // RuntimeException.
                if (is == null) {
                    throw new RuntimeException(StrBuilder.create("Can't open error stream: ").append(e.getMessage()).toString());
                }
            }
            // Copies 4096-byte chunks until read returns -1. A zero-length read only repeats the
            // loop.
            BufferedInputStream in = new BufferedInputStream(is);
            byte[] b = new byte[4096];
            int n = 0;
            while (n != -1) {
                n = in.read(b);
                if (n > 0)
                    bos.write(b, 0, n);
            }
            c.disconnect();
            bos.flush();
            return new HttpResponse(responseCode,bos.toByteArray(),responseHeaders);
        }catch (Throwable t){
            throw sneakyThrow(t);
        }
    }

    // Rethrows the original exception unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased, so the original Throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) t;
    }
}
