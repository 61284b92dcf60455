package cn.zenbedex.captchalib;

/**
 * The options of a captcha verifier, read by {@link BaseCaptchaVerifier#init}. {@code token} and
 * {@code imageUrl} are required; a {@code timeout} outside 3000-5000 ms keeps the default.
 */
public class CaptchaConfig {
    public String token;
    public String imageUrl;
    public String answer;
    public String fallbackUrl;
    public String mode = "";
    public int timeout;
    public int version = 1;
    public int difficulty;
    public boolean logEnabled;
    public boolean hideDialog;
    public boolean cacheEnabled;
    public boolean interactive;
    public boolean cancelOnTouchOutside;
    public boolean retryEnabled;
    public boolean useSuffix;
    public boolean reflectionDone;
}
