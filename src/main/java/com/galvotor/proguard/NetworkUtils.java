/*
 * Performs blocking JSON GET and gzip POST requests through HttpRequest and maps server envelopes
 * to results. fetch is the callback entry point: it builds the conditional and token headers,
 * calls requestJson, and turns the status code and the filled ResponseData into onResult or
 * onFailure. requestJson normalizes three body shapes into ResponseData.response.
 * parseLastModified converts the Last-Modified header to epoch milliseconds. Checked exceptions
 * escape unchecked through sneakyThrow.
 */
package com.galvotor.proguard;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class NetworkUtils {

  /**
   * fetch passes a ResponseData to onResult and an error text to onFailure.
   */
  public static abstract class ResponseCallback implements Callback<Object> {}

  /**
   * Filled by requestJson. responseHeader is set only for the responseHeader body shape and
   * response only on success; lastModified comes from the Last-Modified header, or is 0.
   */
  public static class ResponseData {

    public JSONObject responseHeader;

    public JSONObject response;

    public long lastModified;
  }

  /**
   * ims is an epoch-millisecond time sent as an HTTP date in GMT. A 304 goes to onResult just like
   * a 200, with response left null, because requestJson fills nothing for a 304.
   */
  public static void fetch(URL url, final ResponseCallback callback, long ims) {
    try {
      String feedback;
      int responseCode;
      final ResponseData responseData = new ResponseData();
      Map<String, List<String>> headers = new HashMap<>();
        //添加头部
        Date date = new Date(ims);
        DateFormat dateFormat;
        dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateString = dateFormat.format(date);
        headers.put("If-Modified-Since", Collections.singletonList(dateString));
      AppPrefs prefs;
      prefs = AppPrefs.getInstance(AppUtils.appContext);
      String token = prefs.getToken();

      // A non-empty token replaces the header map, so the request then carries accessToken and not
      // If-Modified-Since.
      if (!TextUtils.isEmpty(token)){
        List<String> accessTokenList = new ArrayList<>();
        accessTokenList.add(token);
        headers = new HashMap<>();
        headers.put("accessToken",accessTokenList);
      }
      responseCode = NetworkUtils
          .requestJson(url, headers, responseData, 1);

      // responseCode may be the server's envelope status rather than the HTTP code. For example,
      // HTTP 200 with {"responseHeader":{"status":401,"msg":"x"}} reaches onFailure(401, "x").
      if (200 == responseCode || 304 == responseCode) {
        callback.onResult(responseCode, responseData);
      } else {
        if (null != responseData.responseHeader) {
          feedback = responseData.responseHeader.optString("msg");
        } else {
          feedback = "NETWORK_FAIL";
        }
        callback.onFailure(responseCode, feedback);
      }
    } catch (Exception e) {

      Charset charset;
      charset = AppUtils.utf8Charset;

      String statckStr;
      StringBuilder statckMsg = new StringBuilder("");
      statckMsg.append(e.getMessage()).append('\n');
      for (final StackTraceElement element : e.getStackTrace()) {
        statckMsg.append(element.toString()).append('\n').
                append(element.getClassName()).append(element.getLineNumber());
      }
      statckStr = statckMsg.toString();
      callback.onFailure(-1, statckStr);
    }
  }

  /**
   * Returns 0 when the header is absent or empty. Only the first value is parsed, and a malformed
   * date escapes as an unchecked ParseException.
   */
  public static long parseLastModified(Map<String, List<String>> headers) {
    long lastModified = 0;

    List<String> localList = headers.get("Last-Modified");
    if (null != localList && localList.size() > 0) {
      String lastModifiedStr = localList.get(0);
      DateFormat localDateFormat;
      localDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
      localDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      try {
        Date lastModifiedTime = localDateFormat.parse(lastModifiedStr);
        lastModified = lastModifiedTime.getTime();
      } catch (ParseException e) {
        throw sneakyThrow(e);
      }

    }

    return lastModified;
  }

  /**
   * An empty body is sent as zero bytes; otherwise the UTF-8 bytes are gzip-compressed. Failures
   * from compression or from execute escape unchecked.
   */
  public static HttpResponse postGzip(URI url, String body,
                                       Map<String, List<String>> reqHeaders) {
    try {
      Map<String, List<String>> headers = new HashMap<>();

      String urlStr;
      String method;
      urlStr = url.toString();
      method = "POST";

      headers.put("Accept-Encoding", Collections.singletonList("gzip"));
      headers.put("Content-Encoding", Collections.singletonList("gzip"));
      headers.put("User-Agent",
              Collections
                      .singletonList("Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.2.18) Gecko/20110628 Ubuntu/10.04 (lucid) Firefox/3.6.18"));

      HttpRequest request;
      request = new HttpRequest(urlStr, method, headers, 30000,
              30000);
      Charset charset;
      charset = AppUtils.utf8Charset;

      byte[] bodyBytes;

      if (body.length() == 0) {
        bodyBytes = new byte[0];
      } else {
        ByteArrayOutputStream bytesOut;
        bytesOut = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut;
        gzipOut = new GZIPOutputStream(bytesOut);
        // Closing the gzip stream writes its trailer, so toByteArray must run after close to get a
        // complete stream.
        gzipOut.write(body.getBytes("UTF-8"));
        gzipOut.close();
        bodyBytes = bytesOut.toByteArray();
      }
      request.body = bodyBytes;

      return request.execute();
    } catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * reqHeaders is changed in place, so it must be a mutable map. A depth above 2 fails with
   * IOException, which the catch rethrows unchecked.
   */
  public static int requestJson(URL url,
                                 Map<String, List<String>> reqHeaders, ResponseData output, int depth) {
    try {
      if (depth > 2) {
        throw new IOException("Too much recursion:2");
      }

      Map<String, List<String>> headers;
      headers = reqHeaders;

      String urlStr;
      String method;
      urlStr = url.toString();
      method = "GET";

      headers.put("Accept-Encoding", Collections.singletonList("gzip"));
      headers.put("User-Agent",
              Collections
                      .singletonList("Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.2.18) Gecko/20110628 Ubuntu/10.04 (lucid) Firefox/3.6.18"));

      HttpRequest request;
      request = new HttpRequest(urlStr, method, headers, 30000, 30000);

      HttpResponse response;
      response = request.execute();

      int responseCode;
      responseCode = response.statusCode;

      // Any other status code returns at once and leaves output untouched.
      if (responseCode != 200 && responseCode != 304) {
        return responseCode;
      }

      // For a 304 nothing is parsed, so output keeps whatever it already held.
      if (responseCode == 200) {
        JSONObject result;
        JSONObject message;
        JSONObject responseHeader;

        String somsg;
        somsg = new String(response.body, "UTF-8");
        result = new JSONObject(somsg);
        result.toString();

        // Envelope with responseHeader: its status replaces the HTTP code, and only status 200
        // copies the response object and the Last-Modified time.
        responseHeader = result.optJSONObject("responseHeader");
        if (null != responseHeader) {
          output.responseHeader = responseHeader;
          responseCode = responseHeader.getInt("status");
          if (responseCode == 200) {
            output.response = result.getJSONObject("response");
            output.lastModified = parseLastModified(response.headers);
          } else {
            return responseCode;
          }
        } else {
          // Envelope with message: its code replaces the HTTP code. On 200 the result field,
          // whether an object or an array, is wrapped as {"data": ...}; a missing result gives an
          // empty object.
          message = result.optJSONObject("message");
          if (null != message) {
            long serverTime;
            serverTime = message.optLong("serverTime", System.currentTimeMillis());
            new SimpleDateFormat("yyyyMMdd").format(new Date(serverTime));
            responseCode = message.getInt("code");
            if (responseCode == 200) {
              JSONObject dataObj = new JSONObject();
              if (result.optJSONObject("result") != null) {
                dataObj.put("data", result.optJSONObject("result"));
              }
              if (result.optJSONArray("result") != null) {
                dataObj.put("data", result.optJSONArray("result"));
              }
              output.response = dataObj;
              output.lastModified = parseLastModified(response.headers);
            } else {
              return responseCode;
            }
          } else {
            // Any other body is wrapped whole as {"data": body}, and lastModified is not read on
            // this path.
            JSONObject newObj = new JSONObject();
            newObj.put("data", result);
            output.response = newObj;
          }

        }
      }

      return responseCode;
    } catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  // 不声明受检异常，原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
