package app.download;

/**
 * A download or post failed in a way worth another try after a pause.
 */
public class RetryException extends Exception {
    public static final int RETRY_DELAY_MS = 1000;

    public int getRetryDelay() {
        return RETRY_DELAY_MS;
    }
}
