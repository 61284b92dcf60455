/*
 * Requests device identifiers from a cloud endpoint. requestAid wraps the app id, API version and
 * timestamp in a public JSON envelope. It gathers stored and configured identifiers into a data
 * object and encrypts it with a key and IV derived from appId + timestamp + credential, then POSTs
 * the envelope. The reply becomes an AidResult carrying at_uuid and temp_at_uuid, or a failure
 * code: 4 for no network, the HTTP status, the server's code, 5 or 7. JSON errors are rethrown as
 * RequestException.
 */
package com.sdk.engine.cloud;

import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.engine.aid.AidConfig;
import com.sdk.engine.aid.AidResult;
import com.sdk.engine.core.EngineContext;
import com.sdk.engine.core.report.ReportItem;
import com.sdk.engine.http.RequestBuilder;
import com.sdk.engine.http.RequestException;
import com.sdk.engine.http.Response;
import com.sdk.engine.net.Constants;
import com.sdk.engine.net.JsonUtil;
import com.sdk.engine.net.LogUtil;
import com.sdk.engine.net.NetworkUtils;
import com.sdk.engine.net.StringUtil;
import com.sdk.engine.ai.crypto.Digest;
import com.sdk.engine.ai.crypto.aes.CipherFactory;
import com.sdk.engine.utils.KeyUtil;
import com.sdk.engine.utils.StorageUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class AidRequester {
    public static AidResult requestAid(AidConfig appContext) throws RequestException {
        // Without a network no request is built and failure code 4 is returned.
        if (!NetworkUtils.isNetworkAvailable(appContext.getContext())) {
            LogUtil.error("ACHP", "network error");
            return AidResult.failure(4);
        }
        // readConfValue yields null when there is no config or the value is not a String.
        String url = readConfValue(appContext, "aid.cloud.url");
        try {
            JSONObject publicJson = new JSONObject();
            String appIdStr = appContext.getAppId();
            long nts = System.currentTimeMillis();
            publicJson.putOpt("appid", appIdStr);
            publicJson.putOpt("api_version", "1.0");
            publicJson.putOpt("time_stamp", nts);
            String oaid = appContext.getOaid();
            JSONObject dataJson = new JSONObject();
            String atUuid = StorageUtil.getValue("at_uuid");
            String tempAtUuid = StorageUtil.getValue("temp_at_uuid");
            // Stored and common identifiers, like the OAID below, are sent only when non-empty,
            // while specified_aid is always included.
            if (!TextUtils.isEmpty(atUuid)) {
                dataJson.put("at_uuid", atUuid);
            }
            if (!TextUtils.isEmpty(tempAtUuid)) {
                dataJson.put("temp_at_uuid", tempAtUuid);
            }
            String commAid = appContext.getCommonAid();
            if (!TextUtils.isEmpty(commAid)) {
                dataJson.put("common_aid", commAid);
            }
            dataJson.put("specified_aid", JsonUtil.toJsonValue(appContext.getSpecifiedAid()));
            if (!TextUtils.isEmpty(oaid)) {
                dataJson.put("oaid", oaid);
            }
            String data = dataJson.toString();
            // The same millisecond timestamp is reused as text, so the signing string matches
            // time_stamp in the envelope.
            String cts = String.valueOf(nts);
            String credential = readConfValue(appContext, "aid.cloud.credential");
            if (TextUtils.isEmpty(credential)) {
                LogUtil.error("Error: can't find conf credential!");
                credential = "";
            }
            String sign = "";
            if (TextUtils.isEmpty(appIdStr)) {
                LogUtil.error("Error: appId is empty!");
            } else {
                // For example, appId "A", cts "123" and credential "C" give the signing string
                // "A123C"; an empty appId leaves sign empty.
                sign = appIdStr + cts + credential;
            }
            String encrytedData = null;
            // Encryption runs only when both data and sign are non-empty; otherwise encrytedData
            // stays null.
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty("1.0") && !TextUtils.isEmpty(sign)) {
                byte[] key = KeyUtil.deriveKey(sign);
                // The IV is the first 16 characters (AES's block size) of the upper-case hash of the
                // signing string plus the API version "1.0", encoded with Constants.CHARSET.
                byte[] iv = Digest.hashString(sign + "1.0").substring(0, 16).toUpperCase(Locale.US)
                        .getBytes(Constants.CHARSET);
                Bundle bundle = new Bundle();
                bundle.putByteArray("k", key);
                bundle.putByteArray("iv", iv);
                // Mode 1 is built from the derived key and IV in the bundle; a null factory leaves
                // the data unencrypted and unsent.
                CipherFactory encryptor = CipherFactory.create(1, bundle);
                if (encryptor != null) {
                    encrytedData = encryptor.createEncryptor().encryptString(data);
                }
            }
            // The data field becomes an empty string when encryption was skipped or produced
            // nothing.
            publicJson.putOpt("data", new StringBuilder().append(!TextUtils.isEmpty(encrytedData) ? encrytedData : "").toString());
            LogUtil.debug("ACHP", "request:%s", StringUtil.normalize(publicJson.toString(4)));
            publicJson.toString(4);
            String requestData = publicJson.toString();
            RequestBuilder reqBuilder = new RequestBuilder("POST");
            Response response = reqBuilder.url(url).body(requestData).execute();
            String jsonStr = response.getBody();
            LogUtil.debug("ACHP", "response:%s", StringUtil.normalize(jsonStr));
            response.getCode();
            // A non-success HTTP response is reported with its status code as the failure code.
            if (!response.isSuccessful()) {
                return AidResult.failure(response.getCode());
            }
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonRoot = new JSONObject(jsonStr);
                jsonRoot.toString(4);
                // getInt and getString throw JSONException when a field is missing, and that
                // exception surfaces as a RequestException.
                int code = jsonRoot.getInt("code");
                String message = jsonRoot.getString("message");
                LogUtil.debug("ACHP", "code:%s", code);
                LogUtil.debug("ACHP", "message:%s", message);
                // 10000 is the server's success code; any other code is passed through as the
                // failure.
                if (code != 10000) {
                    return AidResult.failure(code);
                }
                JSONObject data_json = jsonRoot.getJSONObject("data");
                if (data_json == null) {
                    return AidResult.failure(5);
                }
                AidResult result = new AidResult();
                // Fields are set only when present in the reply, so absent ones keep AidResult's
                // defaults.
                if (data_json.has("at_uuid")) {
                    result.setAtUuid(data_json.optString("at_uuid"));
                }
                if (data_json.has("temp_at_uuid")) {
                    result.setTempAtUuid(data_json.optString("temp_at_uuid"));
                }
                return result;
            }
            // A successful response with an empty body yields failure code 7.
            return AidResult.failure(7);
        } catch (JSONException e) {
            LogUtil.error("ACHP", "requestAID meets JSONException %s", e.getMessage());
            throw new RequestException("JSONException", e);
        }
    }

    private static String readConfValue(EngineContext appContext, String confKey) {
        ReportItem item = appContext.getConfig();
        if (item == null) {
            return null;
        }
        Object value = item.get(confKey);
        if (!(value instanceof String)) {
            return null;
        }
        return (String) value;
    }
}
