package app.download;

/**
 * A download or post failed for good, with the status the request reports.
 */
public class DownloadException extends Exception {
    public final int statusCode;
    public final String detail;

    public DownloadException(int statusCode, String detail) {
        super(statusCode + " " + detail);
        this.statusCode = statusCode;
        this.detail = detail;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDetail() {
        return detail;
    }
}
