package com.xiaomi.onetrack;

/** Types of the tracker that the event code names. */
public class OneTrack {

    /** Lets the app mark events that carry the recommendation id. */
    public interface IEventHook {
        boolean isRecommendEvent(String event);
    }

    public enum Mode {
        APP, PLUGIN, SDK;

        public String getType() {
            return name().toLowerCase();
        }

        public static Mode fromType(String type) {
            for (Mode mode : values()) {
                if (mode.getType().equalsIgnoreCase(type)) {
                    return mode;
                }
            }
            return null;
        }
    }

    public enum NetType {
        NOT_CONNECTED, UNKNOWN, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET
    }
}
