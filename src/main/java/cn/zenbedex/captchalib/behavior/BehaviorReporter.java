/*
 * Collects timestamped UI behaviour events for one captcha session and posts them once to the
 * verify URL. create builds an empty reporter, and setSessionId attaches the session. addEvent
 * pushes events onto a stack, and report sends them as a JSON string built by toString. report
 * sends nothing once it has already sent, or when the newest event is an active STATUS_FINISHED.
 * The two static decode helpers turn encoded constants into the JSON keys and request parameter
 * names.
 */
package cn.zenbedex.captchalib.behavior;

import android.util.Base64;

import cn.zenbedex.captchalib.internal.CaptchaStrings;
import cn.zenbedex.captchalib.config.Config;
import cn.zenbedex.captchalib.net.HttpRequest;
import cn.zenbedex.captchalib.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorReporter {
    /**
     * Public and not final, so these codes can be reassigned at runtime. Callers pass them to
     * addEvent as eventCode, and isLastEventFinished compares the newest event against
     * STATUS_FINISHED.
     */
    public static int EVENT_TYPE_FOCUS = 7;
    public static int EVENT_TYPE_INPUT = 4;
    public static int EVENT_TYPE_KEY = 3;
    public static int EVENT_TYPE_LONG_PRESS = 11;
    public static int EVENT_TYPE_PAGE = 6;
    public static int EVENT_TYPE_SCROLL = 5;
    public static int EVENT_TYPE_START = 9;
    public static int EVENT_TYPE_TOUCH = 2;
    public static int STATUS_FINISHED = 8;
    public static int STATUS_STARTED = 1;
    private String appId;
    private String bizType;
    private String channel;
    /**
     * Set before the POST, so later calls to report on the same instance return at once.
     */
    private volatile boolean reported;
    private String sessionId;
    /**
     * peek gives the newest event for the finished check, and toString's iterator walks events
     * from oldest to newest.
     */
    private Stack<BehaviorEvent> events;

    private BehaviorReporter(String appId, String bizType, String channel) {
        this.appId = appId;
        this.bizType = bizType;
        this.channel = channel;
        this.events = new Stack<>();
    }

    public static BehaviorReporter create(String appId, String bizType, String channel) {
        return new BehaviorReporter(appId, bizType, channel);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The Boolean is unboxed for BehaviorEvent.create, so passing null throws
     * NullPointerException. Returning this lets calls be chained.
     */
    public BehaviorReporter addEvent(int eventCode, String eventName, Boolean isActive) {
        this.events.add(BehaviorEvent.create(eventCode, eventName, isActive));
        return this;
    }

    public void report() {
        if (!this.reported) {
            // An empty stack counts as not finished, so a reporter with no events still posts its
            // session id.
            if (!isLastEventFinished()) {
                this.reported = true;
                LogUtil.info(decodeBase64Xor(""));
                Map<String, String> params = new HashMap<>();
                params.put(decodeBase64Xor(""), this.appId);
                params.put(decodeText("", 113), this.bizType);
                params.put(decodeBase64Xor(""), this.channel);
                params.put(decodeText("", 104), decodeText("", 106));
                params.put(decodeBase64Xor(""), CaptchaStrings.TEXT_BUTTON);
                // The whole session and event history is sent as one string-valued parameter.
                params.put(decodeText("", 98), toString());
                HttpRequest.post(Config.getVerifyUrl(), params, null);
            }
        }
    }

    private boolean isLastEventFinished() {
        BehaviorEvent event = this.events.isEmpty() ? null : this.events.peek();
        // Needs both the finished code and an active state; the same code added with isActive
        // false does not block the report.
        return event != null && event.code == STATUS_FINISHED && event.state == BehaviorEvent.ACTIVE;
    }

    @Override
    public String toString() {
        JSONObject jObj = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {
            jObj.put(decodeText("", 17), this.sessionId);
            // The events array key is written only when at least one event exists.
            if (!this.events.isEmpty()) {
                Iterator<BehaviorEvent> it = this.events.iterator();
                while (it.hasNext()) {
                    // Each event's JSON text is parsed back into a JSONObject, so the array holds
                    // nested objects rather than quoted strings.
                    jArray.put(new JSONObject(it.next().toString()));
                }
                jObj.put(decodeBase64Xor(""), jArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    private static class BehaviorEvent {
        static int ACTIVE = 1;
        int code;
        String label;
        int state;
        long timestamp;

        static BehaviorEvent create(int eventCode, String eventName, boolean isActive) {
            return new BehaviorEvent(eventCode, eventName, isActive);
        }

        private BehaviorEvent(int eventCode, String text, boolean isActive) {
            this.code = eventCode;
            this.label = text;
            // Stored as 1 or 0 so it can be compared with ACTIVE.
            this.state = isActive ? 1 : 0;
            // Captured once at creation, so the serialized time is when addEvent ran.
            this.timestamp = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            JSONObject jObj = new JSONObject();
            try {
                jObj.put(BehaviorReporter.decodeBase64Xor(""), this.code);
                jObj.put(BehaviorReporter.decodeText("", 50), this.state);
                jObj.put(BehaviorReporter.decodeText("", 124), this.label);
                jObj.put(BehaviorReporter.decodeText("", 2), this.timestamp);
                return jObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSONException, returns the fields added before the failure.
                return jObj.toString();
            }
        }
    }

    /**
     * Turns a hex string into bytes two characters at a time and undoes a chained XOR. Returns
     * null on any exception.
     */
    public static String decodeText(String encryptedHex, int keyInt) {

        try {
            // For keyInt 113 this gives 113 ^ 0x17 = 0x66.
            byte keyByte = (byte) (keyInt ^ 0x17);
            int keyLen = encryptedHex.length() / 2;
            char[] encryptedChars = encryptedHex.toCharArray();
            byte[] value = new byte[keyLen];

            // Convert hex to byte array
            for (int i = 0; i < keyLen; i++) {
                int high = "".indexOf(encryptedChars[i * 2]) << 4;
                int low = "".indexOf(encryptedChars[i * 2 + 1]);
                value[i] = (byte) (high | low);
            }

            // First byte: XOR key only
            value[0] = (byte) (value[0] ^ 0x27);

            // Remaining bytes: XOR with previous cipher byte and key
            byte previousByte = value[0];
            for (int i = 1; i < keyLen; i++) {
                byte currentOriginal = value[i];
                // For i = 1, previousByte holds the already-decoded first byte. For later i, it
                // holds the raw byte that came before, saved in currentOriginal.
                value[i] = (byte) (previousByte ^ value[i] ^ keyByte);
                previousByte = currentOriginal;
            }

            return new String(value, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public static String decodeBase64Xor(String encodedInput) {
        try {
            byte[] bytes = Base64.decode(encodedInput, Base64.DEFAULT);
            int inputLength = bytes.length;
            byte[] xorKey = "".getBytes();
            int xorKeyLength = xorKey.length;

            // XOR with repeating key
            for (int i = 0; i < inputLength; i++) {
                // The key repeats by index; with a 3-byte key, data byte 4 uses key byte 1.
                bytes[i] = (byte) (bytes[i] ^ xorKey[i % xorKeyLength]);
            }

            return new String(bytes, "");
        } catch (Exception e) {
            // Any failure, such as bad Base64, yields null without a stack trace.
            return null;
        }
    }

}
