package app.download;

/**
 * Switch and intervals (ms) of the stats.
 */
public class StatSettings {
    public boolean enabled;
    public long reportInterval;
    public long configInterval;
    public long retryInterval;
    public long activeInterval;
    public long minInterval;
    public long checkInterval;
}
