/* Stand-in for ByteDance TTNet (its Retrofit fork), which is not served: only the members the app calls; requests go through HttpURLConnection. */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Makes a service interface callable: each method marked @GET or @POST becomes a Call that sends
 * the request its @Url, @HeaderList and @Body parameters describe, over HttpURLConnection.
 */
public final class Retrofit {
    public final String baseUrl;

    public Retrofit(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(this, args) : call(method, args));
    }

    @SuppressWarnings("unchecked")
    private Call<TypedInput> call(Method method, Object[] args) {
        String verb = method.isAnnotationPresent(POST.class) ? "POST" : method.isAnnotationPresent(GET.class) ? "GET" : null;
        if (verb == null) {
            throw new IllegalArgumentException(method.getName() + " has no @GET or @POST");
        }
        String url = baseUrl;
        List<Header> headers = new ArrayList<>();
        TypedByteArray body = null;
        Annotation[][] marks = method.getParameterAnnotations();
        for (int i = 0; i < marks.length; i++) {
            for (Annotation mark : marks[i]) {
                if (mark instanceof Url) {
                    url = (String) args[i];
                } else if (mark instanceof HeaderList && args[i] != null) {
                    headers.addAll((List<Header>) args[i]);
                } else if (mark instanceof Body) {
                    body = (TypedByteArray) args[i];
                }
            }
        }
        final String target = url;
        final TypedByteArray payload = body;
        return () -> execute(verb, target, headers, payload);
    }

    private static SsResponse<TypedInput> execute(String verb, String url, List<Header> headers, TypedByteArray body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(verb);
        for (Header h : headers) {
            conn.setRequestProperty(h.getName(), h.getValue());
        }
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", body.mimeType());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes() == null ? new byte[0] : body.getBytes());
            }
        }
        int code = conn.getResponseCode();
        List<Header> responseHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            for (String v : e.getValue()) {
                responseHeaders.add(new Header(e.getKey(), v));
            }
        }
        InputStream stream = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        InputStream in = stream == null ? new ByteArrayInputStream(new byte[0]) : stream;
        return new SsResponse<>(code, responseHeaders, () -> in);
    }
}
