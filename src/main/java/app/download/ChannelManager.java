package app.download;

import android.content.Context;

/**
 * The channel the app sets at run time; a custom one becomes the lc ({@link LcManager} strategy 3).
 */
public class ChannelManager {
    public static ChannelManager instance;

    public String channel;

    public static synchronized ChannelManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /** Forgets the channel and the lc resolved so far. */
    public void reset() {
        channel = null;
        LcManager.lc = "";
    }

    public void configure(boolean custom, String channel) {
        this.channel = channel;
        if (custom) {
            LcManager.setStrategy(3);
            LcManager.setCustomLc(channel);
        }
    }
}
