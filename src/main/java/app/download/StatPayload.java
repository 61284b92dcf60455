/*
 * Plain data holders for a statistics payload: a session key, a code, and nested objects for
 * flags, samples, an event, network details and app info. All fields are public and mutable; boxed
 * Integer and Boolean fields may be null, unlike the int ones.
 */
package app.download;

import java.util.LinkedList;
import java.util.List;

public class StatPayload {

    public String sessionKey;

    public Integer code;

    public Flags flags;

    public Sample samples;

    public Event event;

    public NetworkInfo2 network;

    public AppInfo appInfo;

    public static class Event {

        public String eventName;
        public String eventValue;
        public int eventCount;
    }

    public static class Sample {

        public String name;
        public List<String> items;

        public int size;

        /**
         * items starts as an empty list; nothing here keeps size in step with it.
         */
        public Sample() {
            items = new LinkedList<>();
        }

    }

    public static class Flags {
        public Boolean uploaded;
        public Boolean enabled;
    }

    public static class NetworkInfo2 {

        public int networkType;
        public String carrier;
        public int signal;
    }

    public static class AppInfo {

        public String appId;
        public String appVersion;
    }

}
