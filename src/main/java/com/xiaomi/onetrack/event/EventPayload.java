/*
 * Holds one tracked event record (timestamp, name, id, category, priority, JSON data and expiry
 * time) and builds the common JSON properties attached to events. A record comes from the Builder,
 * or from the no-argument constructor plus setters, and isValid decides whether it is complete.
 * buildEvent passes an empty plugin ID to buildEventWithPlugin, which gathers identifier, app,
 * device, locale and network values from the configuration and helper classes.
 * buildEventFromRequest gathers the same set but takes the name, timestamp, app version, app ID
 * and channel from a TrackEvent. Both builders skip the identifier, session, plugin, version and
 * country fields for internal events.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefUtils;
import com.xiaomi.onetrack.util.SessionInfo;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.TextCodec;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import obfuscation.runtime.core.text.decoder.StringDecoder;
import obfuscation.runtime.core.text.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field can be changed through setters after construction, so a queued payload can be
 * altered in place, for example to reset its timestamp.
 */
public class EventPayload {
    private long timestamp;
    private String name;
    private String id;
    private String category;
    private int priority;
    private JSONObject data;
    private long expireTime;

    private static final String NULL_NAME = null;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FAST = 1;
    public static final int TYPE_DELAY = 2;

    /**
     * Copies each builder field as is; the data JSONObject is shared by reference, so changing the
     * builder's object after build also changes this payload.
     */
    private EventPayload(Builder builder) {
        this.timestamp = Builder.getTimestamp(builder);
        this.name = Builder.getName(builder);
        this.id = Builder.getId(builder);
        this.category = Builder.getCategory(builder);
        this.priority = Builder.getPriority(builder);
        this.data = Builder.getData(builder);
        this.expireTime = Builder.getExpireTime(builder);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getData() {
        return data;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Fluent builder: each setter stores its value and returns this, and any field left unset
     * keeps its Java default (0 or null) in the built payload.
     */
    public static class Builder {
        private long timestamp;
        private String name;
        private String id;
        private String category;
        private int priority;
        private JSONObject data;
        private long expireTime;

        /**
         * Read by the EventPayload constructor to copy the builder's state.
         */
        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static String getId(Builder builder) {
            return builder.id;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static JSONObject getData(Builder builder) {
            return builder.data;
        }

        public static long getExpireTime(Builder builder) {
            return builder.expireTime;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setData(JSONObject data) {
            this.data = data;
            return this;
        }

        /**
         * Each call returns a new payload, so one builder can produce several payloads that share
         * the same data object unless it is replaced in between.
         */
        public EventPayload build() {
            return new EventPayload(this);
        }
    }

    /**
     * Leaves every field at its default, so isValid returns false until data, name and id are set.
     */
    public EventPayload() {
    }

    /**
     * Valid when the data holds both required keys and name and id are set.
     */
    public boolean isValid() {
        // Any exception raised during these checks is logged and the method falls through to
        // return false instead of throwing.
        try {
            return data != null && data.has(
                    StringDecoder.decode(new byte[]{}, 218))
                    &&
                    data.has(StringDecoder.decode(new byte[]{}, 185))
                    && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id);
        } catch (Exception e) {
            Logger2.error(
                    StringDecoder2.decode(new byte[]{}, 101),
                    StringDecoder2.decode(new byte[]{}, 227),
                    e);
        }
        return false;
    }

    /**
     * JSON key names used in the common event properties, each decoded once when PayloadKeys is
     * initialized; they are non-final public statics, so reassigning one changes the key for every
     * later event.
     */
    public static class PayloadKeys {
        public static String KEY_EVENT = StringDecoder.decode(
                new byte[]{}, 175);
        public static String KEY_IMEI = StringDecoder2.decode(
                new byte[]{}, 46);
        public static String KEY_OAID = StringDecoder2.decode(
                new byte[]{}, 208);
        public static String KEY_DEVICE_ID = StringDecoder.decode(
                new byte[]{}, 135);
        public static String KEY_RECOMMEND_ID = StringDecoder.decode(
                new byte[]{}, 170);
        public static String KEY_SESSION = StringDecoder.decode(
                new byte[]{}, 174);
        public static String KEY_SDK_VERSION = StringDecoder.decode(
                new byte[]{}, 175);
        public static String KEY_MODEL = StringDecoder2.decode(
                new byte[]{}, 241);
        public static String KEY_MANUFACTURER = StringDecoder.decode(
                new byte[]{}, 66);
        public static String KEY_OS_TYPE = StringDecoder.decode(
                new byte[]{}, 170);
        public static String KEY_REGION = StringDecoder.decode(
                new byte[]{}, 135);
        public static String KEY_LANGUAGE = StringDecoder2.decode(
                new byte[]{}, 60);
        public static String KEY_TIMEZONE = StringDecoder2.decode(
                new byte[]{}, 28);
        public static String KEY_APP_ID = StringDecoder2.decode(
                new byte[]{}, 207);
        public static String KEY_PACKAGE = StringDecoder.decode(
                new byte[]{}, 47);
        public static String KEY_PLATFORM = StringDecoder2.decode(
                new byte[]{}, 74);
        public static String KEY_CHANNEL = StringDecoder2.decode(
                new byte[]{}, 14);
        public static String KEY_TIMESTAMP = StringDecoder2.decode(
                new byte[]{}, 235);
        public static String KEY_NETWORK = StringDecoder.decode(
                new byte[]{}, 251);
        public static String KEY_SCREEN = StringDecoder2.decode(
                new byte[]{}, 100);
        public static String KEY_CARRIER = StringDecoder.decode(
                new byte[]{}, 115);
        public static String KEY_PLUGIN_ID = StringDecoder2.decode(
                new byte[]{}, 52);
        public static String KEY_SDK_TYPE = StringDecoder2.decode(
                new byte[]{}, 74);
        public static String KEY_APP_VERSION = StringDecoder2.decode(
                new byte[]{}, 123);
        public static String KEY_APP_VERSION_CODE = StringDecoder2.decode(
                new byte[]{}, 71);
        public static String KEY_COUNTRY = StringDecoder.decode(
                new byte[]{}, 128);
        public static String KEY_MODE = StringDecoder2.decode(
                new byte[]{}, 175);
        public static String KEY_APP_KEY = StringDecoder2.decode(
                new byte[]{}, 90);
        public static String KEY_DEBUG = StringDecoder.decode(
                new byte[]{}, 168);
        public static String KEY_SESSION_INFO = StringDecoder2.decode(
                new byte[]{}, 241);
        public static String KEY_DEVICE_INFO = StringDecoder2.decode(
                new byte[]{}, 46);
        public static String KEY_IS_AD = StringDecoder.decode(
                new byte[]{}, 103);
        public static String KEY_IS_INTERNAL = StringDecoder.decode(
                new byte[]{}, 190);
        public static String KEY_USER = StringDecoder2.decode(new byte[]{},
                28);
        public static String KEY_EVENT_TYPE = StringDecoder.decode(
                new byte[]{}, 90);

    }

    /**
     * Builds the common payload JSON object for an event name.
     *
     * @param event          event name
     * @param config         the configuration of {@link OneTrack}
     * @param eventHook      some hook of event
     * @param sessionInfo    session info
     * @param isCraftedEvent internal event flag
     * @param isAdEvent      whether the ad event app id is used
     * @return JSON object
     * @throws JSONException JSONException
     */
    public static JSONObject buildEvent(String event, Configuration config,
                                        OneTrack.IEventHook eventHook,
                                        SessionInfo sessionInfo,
                                        boolean isCraftedEvent, boolean isAdEvent) throws JSONException {
        // An empty plugin ID makes putPluginId fall back to the configured plugin ID.
        return buildEventWithPlugin(
                event, config, eventHook, "", sessionInfo, isCraftedEvent, isAdEvent);
    }

    /**
     * Builds the common payload JSON object for an event name with a plugin ID.
     *
     * @param event          event name
     * @param config         the configuration of {@link OneTrack}
     * @param eventHook      some hook of event
     * @param pluginId       plugin ID, the configured one is used when empty
     * @param sessionInfo    session info
     * @param isCraftedEvent internal event flag
     * @param isAdEvent      whether the ad event app id is used
     * @return JSON object
     * @throws JSONException JSONException
     */
    public static JSONObject buildEventWithPlugin(String event, Configuration config,
                                                  OneTrack.IEventHook eventHook,
                                                  String pluginId,
                                                  SessionInfo sessionInfo,
                                                  boolean isCraftedEvent,
                                                  boolean isAdEvent) throws JSONException {

        // Filled key by key; a put with a key already present overwrites the earlier value, and a
        // put with a null value leaves the key out.
        JSONObject jsonObject = new JSONObject();

        Context context = AppContext.getContext();

        jsonObject.put(PayloadKeys.KEY_EVENT, event);

        // Internal (crafted) events skip this whole block, so they carry no device identifiers,
        // session ID, plugin ID, app version or country.
        if (!isCraftedEvent) {
            // A stored international override in PrefUtils takes precedence; the configuration's
            // flag is used only when no override is stored.
            if (PrefUtils.hasInternationalOverride() ?
                    PrefUtils.isInternationalOverride() : config.isInternational()) {
                // In international mode only a recommend ID is added, and only when a hook exists,
                // the hook marks this event name as a recommend event, and the ID is non-empty.
                if (eventHook != null) {
                    if (eventHook.isRecommendEvent(event)) {
                        String recommendId = DeviceUtil.getRecommendId(context);
                        if (!TextUtils.isEmpty(recommendId)) {
                            jsonObject.put(PayloadKeys.KEY_RECOMMEND_ID, recommendId);
                        }
                    }
                }
            } else {
                // Outside international mode the IMEI and OAID are written without checks; a null
                // from either helper leaves its key out of the object.
                String imei = DeviceUtil.getImei(context);
                jsonObject.put(PayloadKeys.KEY_IMEI, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                jsonObject.put(PayloadKeys.KEY_OAID, oaid);
            }

            // Stores the current session ID from SessionManager.
            jsonObject.put(PayloadKeys.KEY_SDK_VERSION, SessionManager.getInstance().getSessionId());

            putPluginId(jsonObject, config, pluginId);

            // Version name and code are added together or not at all; see putAppVersionInfo.
            putAppVersionInfo(jsonObject, context);

            // Country comes from PrefUtils and, like the fields above, is written only for
            // non-internal events.
            jsonObject.put(PayloadKeys.KEY_COUNTRY, PrefUtils.getCountry());
        }
        // export device info as common property

        jsonObject.put(PayloadKeys.KEY_MODEL, DeviceUtil.getModel());

        jsonObject.put(PayloadKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer());

        // The OS type is a fixed decoded string, not read from the device.
        jsonObject.put(PayloadKeys.KEY_OS_TYPE,
                StringDecoder2.decode(new byte[]{}, 159));

        jsonObject.put(PayloadKeys.KEY_REGION, PrefUtils.getRegion());

        jsonObject.put(PayloadKeys.KEY_LANGUAGE, PrefUtils.getLanguage());

        jsonObject.put(PayloadKeys.KEY_TIMEZONE, PrefUtils.getTimezone());

        //export package name as common property
        jsonObject.put(PayloadKeys.KEY_PACKAGE, AppContext.getPackageName());

        // The timestamp is taken at build time, not when the event happened; buildEventFromRequest
        // uses the event's own timestamp instead.
        jsonObject.put(PayloadKeys.KEY_TIMESTAMP, System.currentTimeMillis());

        jsonObject.put(PayloadKeys.KEY_NETWORK, PrefUtils.getNetwork());

        // The current network type from NetworkUtils, converted with toString, is stored under
        // KEY_SCREEN.
        jsonObject.put(PayloadKeys.KEY_SCREEN, NetworkUtils.getNetType(context).toString());

        jsonObject.put(PayloadKeys.KEY_CARRIER, PrefUtils.getCarrier());

        jsonObject.put(PayloadKeys.KEY_SDK_TYPE,
                StringDecoder2.decode(new byte[]{}, 191));

        // Ad events report the configured ad-event app ID and all others the regular app ID; the
        // flag itself is also written under KEY_IS_AD.
        if (isAdEvent) {
            jsonObject.put(PayloadKeys.KEY_APP_ID, config.getAdEventAppId());
        } else {
            jsonObject.put(PayloadKeys.KEY_APP_ID, config.getAppId());
        }

        jsonObject.put(PayloadKeys.KEY_IS_AD, isAdEvent);

        jsonObject.put(PayloadKeys.KEY_PLATFORM, AppContext.getPlatform());

        // An empty or null configured channel is replaced by a fixed default string.
        String channel = TextUtils.isEmpty(config.getChannel()) ?
                StringDecoder.decode(new byte[]{}, 115) :
                config.getChannel();
        jsonObject.put(PayloadKeys.KEY_CHANNEL, channel);

        // A null mode defaults to the APP mode's type.
        String mode = config.getMode() == null ?
                OneTrack.Mode.APP.getType() :
                config.getMode().getType();
        jsonObject.put(PayloadKeys.KEY_MODE, mode);
        String appKey = AppInfo.getAppKey();
        // The app key is stored only in encoded form, passed through TextCodec.encode.
        jsonObject.put(PayloadKeys.KEY_APP_KEY, TextCodec.encode(appKey));

        // When debug logging is off the debug key is omitted rather than set to false.
        if (Logger2.isDebug) { // only export in debug mode
            jsonObject.put(PayloadKeys.KEY_DEBUG, true);
        }

        // sessionInfo must not be null, or this call throws a NullPointerException and no object
        // is returned.
        jsonObject.put(PayloadKeys.KEY_SESSION_INFO, sessionInfo.getInfo());

        // export device info as common property
        jsonObject.put(PayloadKeys.KEY_DEVICE_INFO, DeviceUtil.getDeviceInfo());

        // export internal event flag
        jsonObject.put(PayloadKeys.KEY_IS_INTERNAL, isCraftedEvent);

        return jsonObject;
    }

    /**
     * Builds the common payload JSON object for a provided TrackEvent.
     *
     * @param event          the provided TrackEvent
     * @param config         the configuration of {@link OneTrack}
     * @param eventHook      some hook of event
     * @param sessionInfo    session info
     * @param isCraftedEvent internal event flag
     * @param isAdEvent      ad event flag
     * @return JSON object
     * @throws JSONException JSONException
     */
    public static JSONObject buildEventFromRequest(TrackEvent event, Configuration config,
                                                   OneTrack.IEventHook eventHook,
                                                   SessionInfo sessionInfo,
                                                   boolean isCraftedEvent, boolean isAdEvent) throws JSONException {

        // Mirrors buildEventWithPlugin, but the event name, timestamp, app version pair, app ID
        // and channel come from the TrackEvent instead of the configuration and AppInfo.
        JSONObject jsonObject = new JSONObject();

        Context context = AppContext.getContext();

        // event must not be null; its name is read here and again for the recommend check.
        jsonObject.put(PayloadKeys.KEY_EVENT, event.getEventName());

        // Same identifier block as buildEventWithPlugin, with the recommend check made against the
        // event's own name.
        if (!isCraftedEvent) {
            if (PrefUtils.hasInternationalOverride() ?
                    PrefUtils.isInternationalOverride() : config.isInternational()) {
                if (eventHook != null) {
                    if (eventHook.isRecommendEvent(event.getEventName())) {
                        String recommendId = DeviceUtil.getRecommendId(context);
                        if (!TextUtils.isEmpty(recommendId)) {
                            jsonObject.put(PayloadKeys.KEY_RECOMMEND_ID, recommendId);
                        }
                    }
                }
            } else {
                // As above, a null IMEI or OAID leaves its key absent.
                String imei = DeviceUtil.getImei(context);
                jsonObject.put(PayloadKeys.KEY_IMEI, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                jsonObject.put(PayloadKeys.KEY_OAID, oaid);
            }

            jsonObject.put(PayloadKeys.KEY_SDK_VERSION, SessionManager.getInstance().getSessionId());

            // This builder takes no plugin ID parameter; the configured plugin ID is always used.
            jsonObject.put(PayloadKeys.KEY_PLUGIN_ID, config.getPluginId());

            // The request's version name and code are written only when both are non-empty; the
            // app's own version from AppInfo is never used here.
            if (!TextUtils.isEmpty(event.getAppVersion()) && !TextUtils.isEmpty(event.getAppVersionCode())) {
                jsonObject.put(PayloadKeys.KEY_APP_VERSION, event.getAppVersion());
                jsonObject.put(PayloadKeys.KEY_APP_VERSION_CODE, event.getAppVersionCode());
            }

            jsonObject.put(PayloadKeys.KEY_COUNTRY, PrefUtils.getCountry());
        }
        // The ad flag is recorded but, unlike in buildEventWithPlugin, it does not choose the app
        // ID.
        jsonObject.put(PayloadKeys.KEY_IS_AD, isAdEvent);

        // export device info as common property

        jsonObject.put(PayloadKeys.KEY_MODEL, DeviceUtil.getModel());

        jsonObject.put(PayloadKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer());

        jsonObject.put(PayloadKeys.KEY_OS_TYPE,
                StringDecoder.decode(new byte[]{}, 90));

        jsonObject.put(PayloadKeys.KEY_REGION, PrefUtils.getRegion());

        jsonObject.put(PayloadKeys.KEY_LANGUAGE, PrefUtils.getLanguage());

        jsonObject.put(PayloadKeys.KEY_TIMEZONE, PrefUtils.getTimezone());

        //export package name as common property
        jsonObject.put(PayloadKeys.KEY_PACKAGE, AppContext.getPackageName());

        // Uses the time stored on the TrackEvent, so a build that runs later keeps the original
        // event time.
        jsonObject.put(PayloadKeys.KEY_TIMESTAMP, event.getTimestamp());

        jsonObject.put(PayloadKeys.KEY_NETWORK, PrefUtils.getNetwork());

        jsonObject.put(PayloadKeys.KEY_SCREEN, NetworkUtils.getNetType(context).toString());

        jsonObject.put(PayloadKeys.KEY_CARRIER, PrefUtils.getCarrier());

        jsonObject.put(PayloadKeys.KEY_SDK_TYPE,
                StringDecoder2.decode(new byte[]{}, 110));

        // The app ID always comes from the TrackEvent, whether or not isAdEvent is set.
        jsonObject.put(PayloadKeys.KEY_APP_ID, event.getAppId());

        jsonObject.put(PayloadKeys.KEY_PLATFORM, AppContext.getPlatform());


        // An empty or null channel on the request falls back to a fixed default string; the
        // configured channel is not consulted.
        String channel = TextUtils.isEmpty(event.getChannel()) ?
                StringDecoder2.decode(new byte[]{}, 125) :
                event.getChannel();
        jsonObject.put(PayloadKeys.KEY_CHANNEL, channel);

        // Mode still comes from the configuration, defaulting to the APP mode's type when unset.
        String mode = config.getMode() == null ?
                OneTrack.Mode.APP.getType() :
                config.getMode().getType();
        jsonObject.put(PayloadKeys.KEY_MODE, mode);

        String appKey = AppInfo.getAppKey();
        jsonObject.put(PayloadKeys.KEY_APP_KEY, TextCodec.encode(appKey));

        if (Logger2.isDebug) { // only export in debug mode
            jsonObject.put(PayloadKeys.KEY_DEBUG, true);
        }

        // As in the other builder, a null sessionInfo throws here.
        jsonObject.put(PayloadKeys.KEY_SESSION_INFO, sessionInfo.getInfo());

        // export device info as common property
        jsonObject.put(PayloadKeys.KEY_DEVICE_INFO, DeviceUtil.getDeviceInfo());

        // export internal event flag
        jsonObject.put(PayloadKeys.KEY_IS_INTERNAL, isCraftedEvent);

        // Of the two builders, only this one adds an event-type field, set to a fixed decoded
        // string.
        jsonObject.put(PayloadKeys.KEY_EVENT_TYPE,
                StringDecoder2.decode(new byte[]{}, 229));

        return jsonObject;
    }

    /**
     * Writes the version name and code only when AppInfo returns both non-empty, so a payload
     * never carries one without the other.
     */
    private static void putAppVersionInfo(JSONObject jsonObject,
                                          Context context) throws JSONException {
        String appVersion = AppInfo.getAppVersion();
        String appCode = AppInfo.getAppVersionCode();
        if (!TextUtils.isEmpty(appVersion) && !TextUtils.isEmpty(appCode)) {
            jsonObject.put(PayloadKeys.KEY_APP_VERSION, appVersion);
            jsonObject.put(PayloadKeys.KEY_APP_VERSION_CODE, appCode);
        }
    }

    /**
     * A non-empty pluginId wins, and null or empty falls back to the configuration's plugin ID;
     * for example, the "" passed from buildEvent writes config.getPluginId().
     */
    private static void putPluginId(JSONObject jsonObject,
                                    Configuration config,
                                    String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            jsonObject.put(PayloadKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            jsonObject.put(PayloadKeys.KEY_PLUGIN_ID, config.getPluginId());
        }
    }
}
