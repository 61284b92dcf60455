/*
 * Status envelope the server sends under "message" in wrapped responses, also built locally for
 * HTTP and client-side errors. fromJson and toJson convert it to and from JSON, and the predicates
 * classify it by code and messageInfo.
 */
package com.lorsalin.coin.sdk.net;

import org.json.JSONException;
import org.json.JSONObject;

//服务器返回的Message统一结构
public class Message {
    public static final int ACTION_CANCELABLE = 1;
    public static final int ACTION_NOT_CANCELABLE = 0;
    // 请求成功
    public static final int CODE_SUCCESS = 200;
    //未登录
    public static final int CODE_UN_LOGIN = 301;
    public static final int CODE_ERROR_400 = 400;
    public static final int CODE_ERROR_402 = 402;
    //本地返回
    public static final int CODE_LOCAL = -1;
    //返回的message字段是用户不存在
    public static final String MSG_USER_NOT_FOUND = "H4016";
    //返回的message字段是不允许操作
    public static final String MSG_FORBIDDEN = "H4101";

    //禁用所有渠道
    public static final String SUB_CODE_FORBIDDEN_ALL = "H2000001";
    //今日超限
    public static final String SUB_CODE_TODAY_LIMIT = "H2000002";

    //code 表示内层错误编码
    public int code;
    //错误信息提示
    public String messageInfo;
    //服务器当前的时间戳
    public long serverTime;
    //子错误码
    public String subCode;
    //客户端提示消息
    public String clientMessage;
    //客户端执行的方式，见ACTION_CANCELABLE和ACTION_NOT_CANCELABLE
    public int clientAction;

    public Message() {
    }

    public Message(int code, String messageInfo) {
        this.code = code;
        this.messageInfo = messageInfo;
    }

    /**
     * opt getters fill missing keys with 0 or "", so an object without code gives code 0 and
     * isSuccess is false.
     */
    public static Message fromJson(JSONObject jsonObject) {
        Message message = new Message();
        message.code = jsonObject.optInt("code");
        message.messageInfo = jsonObject.optString("messageInfo");
        message.serverTime = jsonObject.optLong("serverTime");
        message.subCode = jsonObject.optString("subCode");
        message.clientMessage = jsonObject.optString("clientMessage");
        message.clientAction = jsonObject.optInt("clientAction");
        return message;
    }

    public boolean isAuthFail() {
        // Example: code 301 is an auth failure on its own; code 400 counts only when messageInfo
        // is exactly "H4016".
        return code == CODE_UN_LOGIN || (code == CODE_ERROR_400 && MSG_USER_NOT_FOUND.equals(messageInfo));
    }

    public boolean isForbidden() {
        return code == CODE_ERROR_402 && MSG_FORBIDDEN.equals(messageInfo);
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /**
     * org.json removes a key whose value is put as null, so a Message from the two-argument
     * constructor, whose subCode and clientMessage are null, serializes without those keys.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("messageInfo", messageInfo);
            jsonObject.put("serverTime", serverTime);
            jsonObject.put("subCode", subCode);
            jsonObject.put("clientMessage", clientMessage);
            jsonObject.put("clientAction", clientAction);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Local messages use code -1 and keep the user-facing text in clientMessage, leaving
     * messageInfo empty.
     */
    public static Message local(String messageInfo) {
        Message message = new Message(CODE_LOCAL, "");
        message.clientMessage = messageInfo;
        return message;
    }

    public boolean isLocal() {
        return code == CODE_LOCAL;
    }
}
