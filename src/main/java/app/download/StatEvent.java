package app.download;

/**
 * The row of an event in {@link StatRecordStore}: its key, its value and a status.
 */
public class StatEvent {
    public final String key;
    public final String data;
    public final int status;

    public StatEvent(String key, String data, int status) {
        this.key = key;
        this.data = data;
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
