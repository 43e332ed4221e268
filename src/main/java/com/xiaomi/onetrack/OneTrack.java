package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.config.EventStore;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventReceiverManager;

/** The tracker's start, and the types that the event code names. */
public class OneTrack {

    /** Starts the tracker at app start: context and settings, the event store and its receivers, the upload handler. */
    public static void init(Context context, Configuration config) {
        AppContext.init(context, config);
        EventStore.init(context);
        EventReceiverManager.initialize(context);
        ConfigManager.getInstance();
    }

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
