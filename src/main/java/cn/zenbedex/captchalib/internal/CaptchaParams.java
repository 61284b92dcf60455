/*
 * Holds the mutable state of one captcha session and flattens it into a single string. Setters are
 * plain stores, except that setDifficulty drops values outside 0 to 20. reset clears the outcome
 * fields and extras but keeps the identifiers, URLs, token and challenge, so serialize returns an
 * empty string after a reset until setExtras is called again. The two decoders here use their own
 * constants, so a literal encoded for another class's decoder gives different bytes when passed to
 * these.
 */
package cn.zenbedex.captchalib.internal;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

public class CaptchaParams {

    public static final int MODE_NONE = 0;
    public static final int MODE_ALT = 1;

    private int difficulty;
    /**
     * timeoutMs and baseUrl only pass through their accessors; serialize does not include them.
     */
    private int timeoutMs;
    /**
     * version starts at 1 and sequence at 0, and serialize writes both as decimal numbers even
     * when they were never set.
     */
    private int version = 1;
    private String answer;
    private int sequence = 0;
    private int attempts;
    private String fallbackUrl;
    private boolean verified;
    private boolean completed;
    private boolean passed;
    private int score;
    private JSONObject extras;
    private boolean interactive;
    private String extraInfo;
    private boolean cacheEnabled;
    private String sessionId;
    private String imageUrl;
    private String token;
    private String challenge;
    private String baseUrl;

    /**
     * The three flags, attempts and score return to their zero values and extras to null; with
     * extras null, serialize returns the empty string.
     */
    public void reset() {
        verified = false;
        completed = false;
        passed = false;
        extras = null;
        attempts = 0;
        score = 0;
    }

    public boolean isCompleted() { return completed; }
    public void setCompleted(boolean completed) { this.completed = completed; }

    public boolean isPassed() { return passed; }
    public void setPassed(boolean passed) { this.passed = passed; }

    public boolean isVerified() { return verified; }
    public void setVerified(boolean verified) { this.verified = verified; }

    public boolean isInteractive() { return interactive; }
    public void setInteractive(boolean interactive) { this.interactive = interactive; }

    public int getAttempts() { return attempts; }
    public void setAttempts(int attempts) { this.attempts = attempts; }

    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }

    public int getTimeout() { return timeoutMs; }
    public void setTimeout(int timeoutMs) { this.timeoutMs = timeoutMs; }

    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    public String getChallenge() { return challenge; }
    public void setChallenge(String challenge) { this.challenge = challenge; }

    public void setAnswer(String answer) { this.answer = answer; }
    public String getAnswer() { return answer; }

    /**
     * Out-of-range values are ignored silently, so passing 25 keeps the previous difficulty, which
     * is 0 for a fresh instance.
     */
    public void setDifficulty(int difficulty) {
        if (difficulty >= 0 && difficulty <= 20) {
            this.difficulty = difficulty;
        }
    }

    public int getDifficulty() { return difficulty; }

    public String getFallbackUrl() { return fallbackUrl; }
    public void setFallbackUrl(String fallbackUrl) { this.fallbackUrl = fallbackUrl; }

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }

    /**
     * extraInfo has no getter; serialize is its only reader.
     */
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }

    public String getBaseUrl() { return baseUrl; }
    public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }

    public void setExtras(JSONObject extras) { this.extras = extras; }

    public void setSequence(int sequence) { this.sequence = sequence; }

    public void setCacheEnabled(boolean cacheEnabled) { this.cacheEnabled = cacheEnabled; }

    /**
     * Appends the fields in a fixed order, each preceded by a decoded separator, so the order of
     * the appends is the output format and swapping two of them changes it.
     */
    public String serialize() {
        // Nothing is written unless extras is set.
        if (extras == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // StringBuilder appends a null String as the four characters null, so an unset sessionId,
        // imageUrl, token, challenge, extraInfo or answer appears that way instead of failing.
        sb.append(sessionId);
        sb.append(decodeText("", 38));
        sb.append(imageUrl);
        sb.append(decodeBase64Xor(""));
        sb.append(token);
        sb.append(decodeText("", 109));
        sb.append(challenge);
        sb.append(decodeText("", 66));
        // extras is written as its JSON text from toString.
        sb.append(extras.toString());
        sb.append(decodeBase64Xor(""));
        sb.append(CaptchaStrings.TEXT_LABEL);
        sb.append(decodeText("", 65));
        sb.append(sequence);
        sb.append(decodeBase64Xor(""));
        // Booleans are written as 1 or 0, not as true or false.
        sb.append(cacheEnabled ? 1 : 0);
        sb.append(decodeBase64Xor(""));
        sb.append(version);
        sb.append(decodeText("", 126));
        sb.append(interactive ? 1 : 0);
        sb.append(decodeText("", 0));
        sb.append(extraInfo);
        sb.append(decodeBase64Xor(""));
        sb.append(answer);
        sb.append(decodeBase64Xor(""));
        sb.append(difficulty);
        sb.append(decodeText("", 40));
        sb.append(CaptchaStrings.TEXT_BUTTON);
        // The fallback URL and its separator are added only when the URL is non-null and
        // non-empty, so the string ends with at most one optional field.
        if (!TextUtils.isEmpty(fallbackUrl)) {
            sb.append(decodeBase64Xor(""));
            sb.append(fallbackUrl);
        }
        return sb.toString();
    }

    /**
     * The key is seed XOR 65 and the first byte is masked with 73; for example, seed 38 gives key
     * 103.
     */
    public static String decodeText(String input, int seed) {
        try {
            byte xorKey = (byte) (seed ^ 65);
            byte[] data = new byte[input.length() / 2];
            char[] chars = input.toCharArray();
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) ("".indexOf(chars[i * 2]) << 4
                        | "".indexOf(chars[i * 2 + 1]));
            }
            data[0] = (byte) (data[0] ^ 73);
            byte prev = data[0];
            for (int i = 1; i < data.length; i++) {
                byte curr = (byte) data[i];
                data[i] = (byte) (data[i] ^ prev ^ xorKey);
                prev = curr;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A failed decode returns null silently, and serialize then appends it as the text null.
     */
    public static String decodeBase64Xor(String input) {
        try {
            byte[] data = Base64.decode(input, Base64.DEFAULT);
            int len = data.length;
            byte[] key = "".getBytes();
            int keyLen = key.length;
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (data[i] ^ key[i % keyLen]);
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
