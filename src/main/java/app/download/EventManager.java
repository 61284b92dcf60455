package app.download;

import android.content.Context;

/**
 * Holds whether the stat upload process runs ({@link ServiceUrls#setUploadEnabled}); events are
 * cached either way and go out once it does.
 */
public class EventManager {
    public static EventManager instance;

    public volatile boolean foreground;

    public static synchronized EventManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void setForeground(boolean enableUploadProcess) {
        foreground = enableUploadProcess;
    }

    public boolean isForeground() {
        return foreground;
    }
}
